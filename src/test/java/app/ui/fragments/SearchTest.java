/*
 * Drives search through MainActivity against a local BibleServer: section 6 is the keyword search,
 * whose results live in a child result fragment, section 7 is the search history and section 8 is
 * go to verse. The helpers type a keyword and press search, and they read each result row's
 * reference by scrolling the row into view. They also tap a row of the action sheet that a verse
 * opens, and copy a row's verse and read it back from the clipboard. The expected references and
 * counts come from the test bible the app is set up with.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog2.VerseDialog;
import app.storage.sqlite.BibleDbHelper;
import app.testing.TestDevice;
import server.BibleServer;

/** Keyword search in a testament and a book, the search history, and go to verse. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast is unchecked, so the caller's declared type decides it; a section whose fragment
     * has another type fails with ClassCastException where the result is assigned.
     */
    private <T> T openSection(int section) {
        main.showSection(section);
        idle();
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Sets the text, clicks search and returns the references shown, which is an empty list when
     * no result list is visible.
     */
    private static List<String> search(SearchFragment search, String keyword) {
        search.searchText.setText(keyword);
        search.searchButton.performClick();
        idle();
        return shownReferences(search);
    }

    /** The references of the result rows, top to bottom. */
    private static List<String> shownReferences(SearchFragment search) {
        RecyclerView rows = search.resultFragment.resultsView;
        List<String> references = new ArrayList<>();
        // The loop stops at once if the results view is hidden, so a search with no results gives
        // an empty list. Each row is scrolled to and idled so its holder is bound, since rows off
        // screen have none.
        for (int i = 0; rows.getVisibility() == View.VISIBLE && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            idle();
            references.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.bookName)).getText().toString());
        }
        return references;
    }

    @Test
    public void aKeywordFindsItsVersesWithTheKeywordMarkedAndTheirCount() {
        SearchFragment search = openSection(6);
        // Light with a capital finds verses spelled light, so matching ignores case, and the title
        // carries the count, 5.
        assertEquals(Arrays.asList("Genesis 1:1", "Genesis 2:4", "Matthew 1:1", "John 1:5", "John 2:2"), search(search, "Light"));
        assertEquals("Search (5)", main.getTitle().toString());
        assertEquals(View.VISIBLE, search.clearButton.getVisibility());
        TextView verse = search.resultFragment.resultsView.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.content);
        Spanned text = (Spanned) verse.getText();
        List<String> marked = new ArrayList<>();
        // The highlights are wrapped spans, so getUnderlying gives the BackgroundColorSpan. In row
        // 4, John 2:2, only the verse's own lowercase light is marked yellow.
        for (CharacterStyle mark : text.getSpans(0, text.length(), CharacterStyle.class)) {
            if (mark.getUnderlying() instanceof BackgroundColorSpan && ((BackgroundColorSpan) mark.getUnderlying()).getBackgroundColor() == Color.YELLOW) {
                marked.add(text.subSequence(text.getSpanStart(mark), text.getSpanEnd(mark)).toString());
            }
        }
        assertEquals(Arrays.asList("light"), marked);
        assertEquals(View.VISIBLE, search.bookSpinner.getVisibility());
    }

    @Test
    public void theTestamentTabsAndTheBookNarrowTheSearch() {
        SearchFragment search = openSection(6);
        // The text is set without pressing search, because each tab click searches again with it:
        // New gives three of the five matches and Old the other two, and the title count follows.
        search.searchText.setText("light");
        search.tabNewBible.performClick();
        idle();
        assertEquals(Arrays.asList("Matthew 1:1", "John 1:5", "John 2:2"), shownReferences(search));
        search.tabOldBible.performClick();
        idle();
        assertEquals(Arrays.asList("Genesis 1:1", "Genesis 2:4"), shownReferences(search));
        assertEquals("Search (2)", main.getTitle().toString());

        search.tabFullBible.performClick();
        // Choosing John in the book spinner narrows the results to its two matches, and a new
        // keyword keeps that filter, so grace finds only John 1:2.
        search.bookSpinner.setSelection(search.bookTitles.indexOf("John"));
        idle();
        assertEquals(Arrays.asList("John 1:5", "John 2:2"), shownReferences(search));
        search.searchText.setText("grace");
        search.searchButton.performClick();
        idle();
        assertEquals(Arrays.asList("John 1:2"), shownReferences(search));
    }

    /** Taps a row of the action sheet on screen. */
    private static void chooseInSheet(int row) {
        // The sheet's rows are in a RecyclerView inside the latest dialog; idling binds them
        // before the tap, and the clock is then advanced 10 ms for work the tap posts with a
        // delay.
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.myRecyclerview);
        idle();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    @Test
    public void aResultIsCopiedOrReadFromItsMenu() {
        SearchFragment search = openSection(6);
        search(search, "grace");
        // Row 2 of the grace results is John 1:2. Sheet row 3 copies it with its reference first,
        // and sheet row 0 opens it in the reader, whose arguments hold the zero-based book 42 and
        // verse 1.
        TextView verse = search.resultFragment.resultsView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.content);
        verse.performClick();
        chooseInSheet(3);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("John 1:2\n\nPlaceholder text of John 1:2 about grace."));

        verse.performClick();
        chooseInSheet(0);
        assertEquals("John", main.getTitle().toString());
        assertEquals(42, main.reader.getArguments().getInt("bookNum"));
        assertEquals(1, main.reader.getArguments().getInt("verseNo"));
    }

    /** Copies a result row's verse by its button, or by its sheet, and returns what was copied. */
    private String copy(RecyclerView rows, int row, boolean bySheet) {
        // bySheet chooses between the row's copy button and sheet row 3 opened from the verse
        // text; a second of clock time is run before the clipboard is read, so work the click
        // posts with a delay has run.
        rows.scrollToPosition(row);
        idle();
        View item = rows.findViewHolderForAdapterPosition(row).itemView;
        item.findViewById(bySheet ? R.id.content : R.id.copyBtn).performClick();
        if (bySheet) {
            chooseInSheet(3);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void resultsAreCopiedWithoutTheWebsiteWhenNoConfigurationIsStored() {
        // With the stored configurations cleared, every copy ends with the same tail built from
        // the server's base address. Rows 0 and 3 are Genesis 1:1 and John 1:5, and the button and
        // the sheet give the same text for row 0.
        BibleDbHelper.getInstance(main).clearConfigs();
        SearchFragment search = openSection(6);
        search(search, "light");
        String tail = " about light.\n\nBible v1.0\n\n" + server.base + "/app\n\n";
        RecyclerView rows = search.resultFragment.resultsView;
        assertEquals("Genesis 1:1\n\nPlaceholder text of Genesis 1:1" + tail, copy(rows, 0, false));
        assertEquals("John 1:5\n\nPlaceholder text of John 1:5" + tail, copy(rows, 3, false));
        assertEquals("Genesis 1:1\n\nPlaceholder text of Genesis 1:1" + tail, copy(rows, 0, true));
    }

    @Test
    public void enterSearchesOnce() {
        SearchFragment search = openSection(6);
        search.searchText.setText("light");
        // Enter arrives as a key down and a key up, yet only one search may run, so after idling
        // the search fragment holds a single child fragment.
        search.searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals(1, search.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        SearchFragment search = openSection(6);
        // A keyword of spaces only counts as empty: the user gets a toast and the no-results text,
        // no result fragment is made, and nothing is saved to the chosen bible's history.
        search.searchText.setText("   ");
        search.searchButton.performClick();
        idle();
        assertEquals("Enter a keyword to search", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.noResultsText.getVisibility());
        assertNull(search.resultFragment);
        assertTrue(main.chosenBible().getSearchHistory().isEmpty());
    }

    @Test
    public void aSearchIsKeptInTheHistoryToRunAgainOrDelete() {
        search((SearchFragment) openSection(6), "water");
        // A keyword with no results is not kept, so the history lists only water; tapping its row
        // reopens search with that text and runs it again.
        search((SearchFragment) openSection(6), "nothing-like-this");
        HistoryListFragment history = openSection(7);
        RecyclerView rows = history.recyclerView;
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("water", ((TextView) row.findViewById(R.id.historyText)).getText().toString());

        row.findViewById(R.id.linearHistory).performClick();
        idle();
        SearchFragment again = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("water", again.searchText.getText().toString());
        assertEquals(Arrays.asList("Genesis 1:2", "Genesis 3:1", "Matthew 1:2", "John 2:1", "John 3:1"), shownReferences(again));

        history = openSection(7);
        // Deleting the only entry empties the history, and the container's fragment is read again
        // after idling before its empty text is checked.
        history.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearDelete).performClick();
        idle();
        history = (HistoryListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(View.VISIBLE, history.emptyText.getVisibility());
        assertTrue(main.chosenBible().getSearchHistory().isEmpty());
    }

    @Test
    public void goToVerseShowsTheChosenVerseWithItsMarksAndMenu() {
        // The verse is bookmarked and highlighted through the zero-based indices 42, 1, 1, the
        // same ones the spinners choose below, which show John 2:2.
        main.chosenBible().saveBookmark(main.chosenBible().getVerse(42, 1, 1));
        main.onHighlightSelected("#E57D38", 0, "Highlighted", 1, 42, 1, 1);

        VerseSearchFragment goTo = openSection(8);
        goTo.bookSpinner.setSelection(42);
        idle();
        goTo.chapterSpinner.setSelection(1);
        idle();
        goTo.verseSpinner.setSelection(1);
        idle();
        goTo.searchButton.performClick();
        assertEquals("John", goTo.bookNumText.getText().toString());
        assertEquals("2", goTo.chapterNumText.getText().toString());
        assertEquals("2 . Placeholder text of John 2:2 about light.", goTo.contentText.getText().toString());
        assertEquals(View.VISIBLE, goTo.bookmarkIcon.getVisibility());
        // The shown verse takes the highlight's colour as its text colour.
        assertEquals(Color.parseColor("#E57D38"), goTo.contentText.getCurrentTextColor());

        goTo.contentView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VerseDialog);
        // Opening search leaves go to verse, whose speech engine must then be shut down.
        openSection(6);
        assertTrue(shadowOf(goTo.tts).isShutdown());
    }
}
