/*
 * Tests the Bible database helper against the sample Bible installed as id 1. The tests save, read
 * back and delete bookmarks, notes and per-Bible highlights, and check that the book list splits
 * into testaments. The set-up resets the singletons, installs the file and opens it through the
 * helper before any test queries it.
 */
package app.analytics.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.quiz.model.Attempt;
import app.quiz.model.QuizSummary;
import app.testing.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class BibleDatabaseHelperTest {
    private BibleDatabaseHelper helper;

    @Before
    public void openSampleBible() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestDevice.reset();
        TestDevice.installBible(context, "1");
        helper = new BibleDatabaseHelper(context);
        // Every test's queries run only after these three calls have opened the sample file.
        helper.checkDatabaseExists();
        helper.openDatabase();
        helper.createTables();
    }

    /**
     * Indices are zero-based. Checking the returned book means a later failure can't come from a
     * wrong lookup.
     */
    private Attempt verse(int book, int chapter, int verse) {
        Attempt attempt = helper.getVerse(book, chapter, verse);
        assertEquals(book, attempt.bookIndex);
        return attempt;
    }

    @Test
    public void withNoBibleFileCreateTablesReturns() {
        // Only Bible 1 is installed, so id 9 gives a helper with no file; createTables must return
        // without throwing and leave database null.
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).putString("bible_db_path", "9");
        BibleDatabaseHelper missing = new BibleDatabaseHelper(RuntimeEnvironment.getApplication());
        missing.createTables();
        assertEquals(null, missing.database);
    }

    @Test
    public void bookmarkIsSavedReadBackAndDeleted() {
        Attempt john = verse(42, 2, 1);
        assertTrue(helper.saveBookmark(john) > 0);
        // A second save of the same verse returns -1000 instead of a row id and adds nothing, so
        // one bookmark remains.
        assertEquals(-1000L, helper.saveBookmark(john));
        assertTrue(helper.isBookmarked(john));
        ArrayList<Attempt> bookmarks = helper.getBookmarks();
        assertEquals(1, bookmarks.size());
        assertEquals(john.verseBody, bookmarks.get(0).verseBody);
        assertEquals(1L, helper.deleteBookmark(john));
        assertFalse(helper.isBookmarked(john));
        assertTrue(helper.getBookmarks().isEmpty());
    }

    @Test
    public void noteIsSavedReplacedAndDeleted() {
        Attempt genesis = verse(0, 0, 2);
        genesis.noteText = "first thought";
        // The second save replaces the note, so one note with the second text is left, and delete
        // removes exactly one row.
        helper.saveNote(genesis);
        genesis.noteText = "second thought";
        helper.saveNote(genesis);
        ArrayList<Attempt> notes = helper.getNotes();
        assertEquals(1, notes.size());
        assertEquals("second thought", notes.get(0).noteText);
        assertTrue(helper.hasNote(genesis));
        assertEquals(1, helper.deleteNote(genesis));
        assertFalse(helper.hasNote(genesis));
    }

    @Test
    public void highlightIsKeptPerBibleAndDeleted() {
        Attempt psalm = verse(18, 0, 0);
        psalm.highlightColor = "#FFEB3B";
        helper.saveHighlight(psalm, 1);
        psalm.highlightColor = "#8BC34A";
        helper.saveHighlight(psalm, 1);
        assertEquals("#8BC34A", helper.getHighlightColor(psalm, 1));
        // Highlights are keyed by Bible id as well as verse. Bible 2 has none, which shows as an
        // empty string rather than null.
        assertEquals("", helper.getHighlightColor(psalm, 2));
        assertEquals(1, helper.getHighlightsByCategory(1).size());
        assertEquals(1L, helper.deleteHighlight(psalm, 1));
        assertEquals("", helper.getHighlightColor(psalm, 1));
    }

    @Test
    public void getBooksSplitsTheTestamentsAt39() {
        // 0 gives all 66 books, 1 the 27 New Testament books and 2 the 39 Old Testament books.
        // Matthew keeps its overall index 39, so indices are not renumbered per testament.
        ArrayList<QuizSummary> all = helper.getBooks(0);
        ArrayList<QuizSummary> newTestament = helper.getBooks(1);
        ArrayList<QuizSummary> oldTestament = helper.getBooks(2);
        assertEquals(66, all.size());
        assertEquals(39, oldTestament.size());
        assertEquals(27, newTestament.size());
        assertEquals("Malachi", oldTestament.get(38).title);
        assertEquals("Matthew", newTestament.get(0).title);
        assertEquals(39, newTestament.get(0).bookIndex);
    }
}
