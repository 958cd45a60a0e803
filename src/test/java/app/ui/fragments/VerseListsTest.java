/*
 * Tests the sections that list saved verses in MainActivity. The sections are opened by
 * showSection number, and the empty messages show that 2 is last read, 3 bookmarks, 4 highlights
 * and 5 notes. Each test stores verses through the chosen bible's BibleDatabaseHelper and opens a
 * section. It then reads the rows of the section's RecyclerView and works the row buttons, the
 * action sheet dialog that a tap on a verse opens, and the delete popup. Row buttons play an
 * animation before they act, so taps advance the main looper's clock. Verses are given as
 * zero-based book, chapter and verse, so genesis(1, 0) is shown as "Genesis 2:1".
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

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
import app.quiz.model.Attempt;
import app.storage.sqlite.BibleDbHelper;
import app.testing.TestDevice;
import server.BibleServer;

/** The last read, bookmarks, highlights and notes sections list what was stored and act on a row. */
@RunWith(RobolectricTestRunner.class)
public class VerseListsTest {
    private BibleServer server;
    private MainActivity main;
    private BibleDatabaseHelper bible;
    /**
     * Root view of the fragment in the container, set by open; list() and text() read from it, so
     * each test calls open first.
     */
    private View screen;

    @Before
    public void startApp() throws Exception {
        TestDevice.reset();
        server = TestDevice.startServer();
        main = TestDevice.startApp();
        bible = main.chosenBible();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idle(int millis) {
        // Advances the paused main looper's clock and runs any posted task that falls due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Attempt genesis(int chapter, int verse) {
        // Book 0 with zero-based chapter and verse numbers: genesis(0, 2) is listed as "Genesis
        // 1:3".
        return bible.getVerse(0, chapter, verse);
    }

    private void open(int section) {
        main.showSection(section);
        // Runs the pending fragment transaction so that findFragmentById returns the new section.
        idle(0);
        screen = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private RecyclerView list() {
        RecyclerView list = screen.findViewById(R.id.bookmarkList);
        // A section's layout has either a bookmarkList or a notesList; the bookmark one is tried
        // first.
        return list != null ? list : (RecyclerView) screen.findViewById(R.id.notesList);
    }

    private String text(int row, int id) {
        // Only rows that are bound have a view holder, so a row off screen has to be scrolled to
        // first.
        return ((TextView) list().findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Taps the row's button; its action runs when the bounce ends. */
    private void tap(int row, int id) {
        list().findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        idle(1000);
    }

    /** Taps the row's verse, then an action of the sheet that opens. */
    private void sheetAction(int row, int action) {
        tap(row, R.id.content);
        // The sheet is the latest dialog. In these tests action 0 reads the chapter, 1 shares, 3
        // copies and 4 removes.
        RecyclerView actions = ShadowDialog.getLatestDialog().findViewById(R.id.myRecyclerview);
        actions.findViewHolderForAdapterPosition(action).itemView.performClick();
        idle(100);
    }

    /** Taps the row's delete icon, then "Delete" in the popup. */
    private void deleteFromPopup(int row) {
        tap(row, R.id.imgDelete);
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        // Clicks the popup's first item at position 0 with item id 1.
        items.performItemClick(items.getChildAt(0), 0, 1);
        idle(100);
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private boolean showsEmpty(String message) {
        // Empty means the message block is visible, the list is GONE and the message text matches.
        return screen.findViewById(R.id.linearEmpty).getVisibility() == View.VISIBLE
                && list().getVisibility() == View.GONE
                && message.equals(((TextView) screen.findViewById(R.id.emptyText)).getText().toString());
    }

    @Test
    public void emptyListsShowTheirMessageAndContinueReadingOpensTheReader() {
        open(2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyText).getVisibility());
        assertEquals("No last read verses yet", ((TextView) screen.findViewById(R.id.emptyText)).getText().toString());
        open(3);
        assertTrue(showsEmpty("No bookmarks yet"));
        open(4);
        assertTrue(showsEmpty("No highlights yet"));
        open(5);
        assertTrue(showsEmpty("No notes yet"));
        // Pressed from the empty notes section, Continue Reading opens the reader at chapter index
        // 0.
        screen.findViewById(R.id.btnContinueReading).performClick();
        idle(0);
        assertEquals(0, main.reader.getArguments().getInt("chapterNum"));
    }

    @Test
    public void lastReadShowsTheChapterLastOpenedAndReadsItAgain() {
        // Records book 0 at chapter index 1, which the list shows as "Genesis 2:1".
        main.onChapterOpened("Genesis", 0, 1);
        idle(0);
        open(2);
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Genesis 2:1", text(0, R.id.book_num));
        sheetAction(0, 0);
        assertEquals(1, main.reader.getArguments().getInt("chapterNum"));
        assertEquals("Genesis", main.getTitle().toString());
    }

    @Test
    public void lastReadsDeleteClearsTheLastReadAndKeepsTheBookmark() {
        // A bookmark in the same chapter shows that removing the last read entry, both from the
        // popup and from sheet action 4, leaves the bookmark in place.
        bible.saveBookmark(genesis(1, 0));
        main.onChapterOpened("Genesis", 0, 1);
        idle(0);
        open(2);
        deleteFromPopup(0);
        assertTrue(bible.getLastRead().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyText).getVisibility());
        // Recorded again so the sheet's remove action can be tested on a fresh entry.
        main.onChapterOpened("Genesis", 0, 1);
        idle(0);
        open(2);
        sheetAction(0, 4);
        assertTrue(bible.getLastRead().isEmpty());
        assertTrue(bible.isBookmarked(genesis(1, 0)));
    }

    @Test
    public void bookmarkIsListedSharedAndDeleted() {
        bible.saveBookmark(genesis(0, 2));
        open(3);
        assertEquals("Genesis 1:3", text(0, R.id.book_num));
        assertEquals(genesis(0, 2).verseBody, text(0, R.id.content));
        sheetAction(0, 1);
        ShareDialogFragment share = (ShareDialogFragment) main.getSupportFragmentManager().findFragmentByTag("share");
        // A shared bookmark is its reference, a blank line, then the verse body.
        assertEquals("Genesis 1:3\n\n" + genesis(0, 2).verseBody, share.getArguments().getString("content"));
        // Closed so the share dialog is out of the way before the delete popup is used.
        share.dismiss();
        deleteFromPopup(0);
        assertFalse(bible.isBookmarked(genesis(0, 2)));
        assertTrue(showsEmpty("No bookmarks yet"));
    }

    @Test
    public void highlightIsListedInItsColourCopiedAndDeleted() {
        Attempt verse = genesis(0, 1);
        verse.highlightColor = "#00FE52";
        // Two highlights are stored with different second arguments, but only the one saved with 1
        // is listed, so the count is 1.
        bible.saveHighlight(verse, 1);
        bible.saveHighlight(genesis(0, 3), 2);
        open(4);
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Genesis 1:2", text(0, R.id.book_num));
        CardView card = list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView);
        assertEquals(Color.parseColor("#00FE52"), card.getCardBackgroundColor().getDefaultColor());
        tap(0, R.id.copyBtn);
        // The clipboard text is passed as the failure message so a mismatch shows what was
        // actually copied.
        assertTrue(clipboard(), clipboard().startsWith("Genesis 1:2\n\n" + verse.verseBody + "\n\nBible v1.0\n\n"));
        assertTrue(clipboard(), clipboard().endsWith("example.org/bible"));
        sheetAction(0, 4);
        // Once a highlight is removed, its colour reads back as an empty string.
        assertEquals("", bible.getHighlightColor(verse, 1));
        assertTrue(showsEmpty("No highlights yet"));
    }

    /** The row's verse was copied as with no configuration stored: no website at its end. */
    private void assertCopiedWithoutWebsite(int row) {
        // With no configuration the copy ends at the share link and a blank line, with no website
        // after it.
        assertTrue(clipboard(), clipboard().startsWith(text(row, R.id.book_num) + "\n\n")
                && clipboard().endsWith("\n\nBible v1.0\n\n" + server.base + "/app\n\n"));
    }

    @Test
    public void highlightsAndNotesAreCopiedWithNoConfigurationStored() {
        BibleDbHelper.getInstance(main).clearConfigs();
        // Four verses are each highlighted and given a note, so both sections list rows 0 to 3.
        for (int i = 0; i < 4; i++) {
            Attempt verse = genesis(0, i);
            verse.highlightColor = "#00FE52";
            verse.noteText = "Note";
            bible.saveHighlight(verse, 1);
            bible.saveNote(verse);
        }
        for (int section = 4; section <= 5; section++) {
            open(section);
            tap(0, R.id.copyBtn);
            assertCopiedWithoutWebsite(0);
            // Row 3 may not be bound yet, so the list is scrolled to it and laid out before the
            // tap.
            list().scrollToPosition(3);
            idle(0);
            tap(3, R.id.copyBtn);
            assertCopiedWithoutWebsite(3);
            list().scrollToPosition(0);
            idle(0);
            sheetAction(0, 3);
            assertCopiedWithoutWebsite(0);
        }
    }

    @Test
    public void noteIsListedWithItsTextOpensItsChapterAndIsDeleted() {
        Attempt verse = genesis(1, 0);
        verse.noteText = "Read again tomorrow";
        bible.saveNote(verse);
        open(5);
        assertEquals("Genesis 2:1", text(0, R.id.book_num));
        // Notes are shown with a "Note: " prefix.
        assertEquals("Note: Read again tomorrow", text(0, R.id.notes));
        sheetAction(0, 0);
        assertEquals(1, main.reader.getArguments().getInt("chapterNum"));
        // Reading switched the container to the reader, so the notes section is opened again
        // before the delete.
        open(5);
        deleteFromPopup(0);
        assertTrue(bible.getNotes().isEmpty());
        assertTrue(showsEmpty("No notes yet"));
    }
}
