package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.analytics.events.BibleDatabaseHelper;
import app.bookmark.ShareVersePagerAdapter;
import app.quiz.model.Attempt;
import app.testing.TestDevice;
import app.ui.fragments.FullBibleFragment;
import app.ui.fragments.HighlightDialogFragment;
import server.BibleServer;

/** Tapping a verse opens its menu; its actions store, mark, copy and share the verse. */
@RunWith(RobolectricTestRunner.class)
public class VerseActionsTest {
    private BibleServer server;
    private MainActivity main;
    private BibleDatabaseHelper bible;

    @Before
    public void openGenesis() throws Exception {
        TestDevice.reset();
        server = TestDevice.startServer();
        main = TestDevice.startApp();
        main.onChapterOpened("Genesis", 0, 0);
        // idle(0) runs the tasks already queued, so the chapter list is built before rows are
        // looked up.
        idle(0);
        bible = main.chosenBible();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs each task that falls due; 0
     * runs only what is already due.
     */
    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private RecyclerView verses() {
        FullBibleFragment reader = main.reader;
        return ((app.ui.fragments.SingleBibleFragment) reader.getChildFragmentManager().getFragments().get(0)).bibleList;
    }

    private View verseRow(int position) {
        // Only rows laid out on screen have a view holder, so a position must be in the visible
        // part of the chapter.
        return verses().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView);
    }

    /** Taps the verse, then the menu action; the action runs when its bounce ends. */
    private VerseDialog tapAction(int position, int action) {
        verseRow(position).performClick();
        // The menu is the latest dialog shown; the cast fails if the tap opened anything else.
        VerseDialog menu = (VerseDialog) ShadowDialog.getLatestDialog();
        menu.findViewById(action).performClick();
        idle(1000);
        return menu;
    }

    private Attempt genesis(int verse) {
        return bible.getVerse(0, 0, verse);
    }

    @Test
    public void bookmarkIsStoredAndMarkedOnTheVerse() {
        // List positions match zero-based verse indices, so row 2 is genesis(2).
        VerseDialog menu = tapAction(2, R.id.bookmarkBtn);
        assertFalse(menu.isShowing());
        assertTrue(bible.isBookmarked(genesis(2)));
        // The icon is checked after another 100ms, once the list has redrawn. The second tap
        // removes the bookmark, so the action toggles.
        idle(100);
        assertEquals(View.VISIBLE, verses().findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.bookmarkImg).getVisibility());
        tapAction(2, R.id.bookmarkBtn);
        assertFalse(bible.isBookmarked(genesis(2)));
    }

    @Test
    public void highlightTakesTheChosenColourAndCanBeRemoved() {
        tapAction(1, R.id.imgHighlight);
        HighlightDialogFragment colours = (HighlightDialogFragment) main.getSupportFragmentManager().findFragmentByTag("highlight");
        RecyclerView grid = colours.getView().findViewById(R.id.recyclerViewHighlight);
        idle(0);
        // Colour 2 of the grid is stored as #00FE52 for Bible 1. idle(0) first lays out the grid's
        // rows.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.viewColorCode).performClick();
        assertEquals("#00FE52", bible.getHighlightColor(genesis(1), 1));
        // Choosing highlight on a verse that already has a colour clears it, leaving an empty
        // string.
        tapAction(1, R.id.imgHighlight);
        assertEquals("", bible.getHighlightColor(genesis(1), 1));
    }

    @Test
    public void noteIsSaved() {
        VerseDialog menu = tapAction(0, R.id.noteBtn);
        Dialog note = menu.noteDialog;
        assertTrue(note.isShowing());
        ((EditText) note.findViewById(R.id.notesText)).setText("Read again tomorrow");
        note.findViewById(R.id.noteSaveBtn).performClick();
        assertEquals("Read again tomorrow", bible.getNotes().get(0).noteText);
        assertFalse(note.isShowing());
    }

    @Test
    public void copyPutsTheVerseOnTheClipboard() {
        // Row 3 is Genesis 1:4; the dialog's speak button stays visible after the copy.
        assertEquals(View.VISIBLE, tapAction(3, R.id.imgCopy).speakButton.getVisibility());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Placeholder text of Genesis 1:4 about peace.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void longPressOpensTheSharePagerAtTheVerseAndCopiesItsPage() {
        // A long press skips the menu and opens the share pager at the verse's own page, 4.
        verseRow(4).performLongClick();
        Dialog pager = ShadowDialog.getLatestDialog();
        assertEquals(4, ((ViewPager) pager.findViewById(R.id.sharePager)).getCurrentItem());
        pager.findViewById(R.id.imgShareCopy).performClick();
        idle(1000);
        // Its picture is one of the backgrounds the start-up load stored.
        assertTrue(ShareVersePagerAdapter.imageCache.get(4).startsWith(server.base + "/images/wallpaper"));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text is the verse, three line breaks, then the reference, and it ends with
        // the website text.
        assertTrue(copied, copied.startsWith("Placeholder text of Genesis 1:5 about love.\n\n\nGenesis 1:5"));
        assertTrue(copied, copied.endsWith("example.org/bible"));
    }
}
