/*
 * Walks the reader the way a user does: the books list and chapter grid open a chapter, the
 * pager's arrows move between chapters, the footer row marks one read, a widget intent opens a
 * verse, and continue reading returns to the last chapter. Each test resets the device and starts
 * the app against a local BibleServer, idling the main looper after every tap because posted work
 * only runs then. shownVerses and verseRow find the page the pager shows and read one row's text.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog2.ChapterReadDialog;
import app.dialog2.ChapterSelectionDialog;
import app.testing.TestDevice;
import server.BibleServer;

/** The user opens a book and a chapter, moves between chapters, marks one read and comes back. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private BibleServer server;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        TestDevice.reset();
        server = TestDevice.startServer();
        main = TestDevice.startApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Books section, first book (Genesis), then the chapter from the chapter grid. */
    private FullBibleFragment openGenesis(int chapter) {
        // chapter is a zero-based grid position, so 1 opens the page titled Chapter - 2. The book
        // card is reached through its view holder, which exists only once the list is laid out,
        // and Genesis must offer exactly three chapters.
        main.showSection(1);
        idle();
        RecyclerView books = main.findViewById(R.id.booksList);
        books.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        ChapterSelectionDialog chapters = (ChapterSelectionDialog) ShadowDialog.getLatestDialog();
        GridView grid = chapters.findViewById(R.id.chapterGrid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, chapter, chapter);
        idle();
        return main.reader;
    }

    /** The verse rows of the chapter page on screen, as the user reads them. */
    static RecyclerView shownVerses(FullBibleFragment reader) {
        // The pager keeps chapter pages as child fragments; the one whose pagePosition equals the
        // current item is the page shown, and every child is cast to SingleBibleFragment.
        for (Fragment page : reader.getChildFragmentManager().getFragments()) {
            SingleBibleFragment chapter = (SingleBibleFragment) page;
            if (chapter.pagePosition == reader.pager.getCurrentItem()) {
                return chapter.bibleList;
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * The row must be bound, or findViewHolderForAdapterPosition returns null and the call fails.
     */
    static String verseRow(RecyclerView verses, int position) {
        return ((TextView) verses.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sliderText)).getText().toString();
    }

    @Test
    public void openingABookAndChapterShowsItsVersesInOrder() {
        FullBibleFragment reader = openGenesis(1);
        assertEquals("Chapter - 2", reader.chapterText.getText().toString());
        RecyclerView verses = shownVerses(reader);
        // Four verses plus one footer row, the row that holds the mark-as-read button; each verse
        // row starts with its number, as in 1.
        assertEquals(4 + 1, verses.getAdapter().getItemCount());
        assertEquals("1. Placeholder text of Genesis 2:1 about grace.", verseRow(verses, 0));
        assertEquals("4. Placeholder text of Genesis 2:4 about light.", verseRow(verses, 3));
    }

    @Test
    public void arrowsGoToTheNextAndPreviousChapter() {
        FullBibleFragment reader = openGenesis(0);
        reader.forwardButton.performClick();
        idle();
        // Pager items are zero-based: item 1 is chapter 2.
        assertEquals(1, reader.pager.getCurrentItem());
        assertEquals("Chapter - 2", reader.chapterText.getText().toString());
        assertTrue(verseRow(shownVerses(reader), 0).contains("Genesis 2:1"));
        // A new chapter brings an interstitial, which the ad stand-in opens.
        assertTrue(app.analytics.events.SettingsStore.getInstance(reader.getActivity()).prefs.getLong("isInterstitialAdClicked", 0) > 0);
        reader.backButton.performClick();
        idle();
        assertEquals("Chapter - 1", reader.chapterText.getText().toString());
        assertTrue(verseRow(shownVerses(reader), 0).contains("Genesis 1:1"));
    }

    @Test
    public void markingAChapterReadCountsInTheBookProgress() {
        FullBibleFragment reader = openGenesis(0);
        RecyclerView verses = shownVerses(reader);
        // The footer is the last adapter position; scrolling to it and idling binds its holder so
        // its button can be clicked.
        int footer = verses.getAdapter().getItemCount() - 1;
        verses.scrollToPosition(footer);
        idle();
        verses.findViewHolderForAdapterPosition(footer).itemView.findViewById(R.id.linearReadChapter).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChapterReadDialog);
        // isChapterRead takes a zero-based book and chapter, so (0, 0) is Genesis 1.
        assertTrue(reader.dbHelper.isChapterRead(0, 0));

        main.showSection(1);
        idle();
        RecyclerView books = main.findViewById(R.id.booksList);
        TextView progress = books.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.readChapterCount);
        // With that one chapter marked, the Genesis card shows 2%.
        assertEquals("2%", progress.getText().toString());
    }

    @Test
    public void theWidgetsVerseOpensInTheReader() {
        // The widget extras are zero-based, as the assertions show: chapterNum 1 opens pager item
        // 1, and verseNum 2 puts John 2:3 at row 2.
        Intent fromWidget = new Intent(main, MainActivity.class)
                .putExtra("bookNum", 42).putExtra("chapterNum", 1).putExtra("bookTitle", "John").putExtra("verseNum", 2).putExtra("fromWidget", true);
        // A second activity is built from this intent, separate from the main activity created in
        // setup.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, fromWidget).setup().get();
        idle();
        assertEquals("John", opened.getTitle().toString());
        assertEquals(1, opened.reader.pager.getCurrentItem());
        assertTrue(verseRow(shownVerses(opened.reader), 2).contains("John 2:3"));
    }

    @Test
    public void continueReadingReturnsToTheLastReadChapter() {
        FullBibleFragment reader = openGenesis(0);
        reader.forwardButton.performClick();
        idle();
        // Section 0 leaves the reader, and section -1 must bring it back on the chapter last
        // shown, chapter 2, not the one first opened.
        main.showSection(0);
        idle();
        main.showSection(-1);
        idle();
        assertEquals(1, main.reader.pager.getCurrentItem());
        assertEquals("Chapter - 2", main.reader.chapterText.getText().toString());
        assertTrue(verseRow(shownVerses(main.reader), 0).contains("Genesis 2:1"));
    }
}
