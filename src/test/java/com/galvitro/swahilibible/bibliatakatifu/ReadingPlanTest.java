/*
 * Drives the reading-plan screens on a Robolectric device: the plan list, the book-and-chapter
 * picker with its date fields, and the dialogs opened from a stored plan. `started` follows each
 * screen change by building the next started activity. `tapChapter` and `pickDay` make selections
 * the way a user would. Plans are checked in two places: as stored by the database helper, encoded
 * as book and chapter indices with start and end times, and as rows in the current or expired
 * list. The clear test seeds plans directly with millisecond times around now.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.quiz.model.TimeSpan;
import app.storage.sqlite.BibleDbHelper;
import app.testing.TestDevice;
import server.BibleServer;

/** Reading plans: the user makes a plan of chapters and dates, opens it, sees expired ones, and clears them all. */
@RunWith(RobolectricTestRunner.class)
public class ReadingPlanTest {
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

    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the intent most recently started from `from`, then builds the activity and runs it
     * through `setup` so its views are ready.
     */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The drawer's Reading plan section opens the plan list. */
    private ReadingPlanActivity openPlans() {
        main.showSection(12);
        return started(main, ReadingPlanActivity.class);
    }

    /** From the plan list, a testament's row opens the book picker and its book dialog. */
    private ReadingPlanSelectBookActivity newPlan(ReadingPlanActivity plans, int testamentRow) {
        // The testament row starts the picker. Clicking `selectBookView` then opens the book
        // dialog, and `idle` lets it show.
        plans.findViewById(testamentRow).performClick();
        ReadingPlanSelectBookActivity select = started(plans, ReadingPlanSelectBookActivity.class);
        select.selectBookView.performClick();
        idle();
        return select;
    }

    /**
     * Ticks one chapter row under the book at group position `book`.
     */
    private static void tapChapter(ReadingPlanSelectBookActivity select, int book, String chapter) {
        ExpandableListView books = select.bookListView;
        books.expandGroup(book);
        // Rows exist only after the group expands and the looper idles.
        idle();
        // Only child views that are laid out are searched, so the chapter must be on screen. Rows
        // without `lblListItem`, such as group headers, are skipped.
        for (int i = 0; i < books.getChildCount(); i++) {
            TextView item = books.getChildAt(i).findViewById(R.id.lblListItem);
            if (item != null && item.getText().toString().equals(chapter)) {
                books.getChildAt(i).performClick();
                return;
            }
        }
        fail(chapter + " is not shown");
    }

    private static String rowText(ViewGroup list, int row) {
        // Expects each row of these layouts to be a single `TextView`.
        return ((TextView) list.getChildAt(row)).getText().toString();
    }

    /**
     * The month is zero-based, as in `DatePickerDialog`, so (2020, 0, 31) is 31 January 2020. The
     * positive button commits the date to the field.
     */
    private static void pickDay(ReadingPlanSelectBookActivity select, int field, int year, int month, int day) {
        select.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aPlanOfTwoChaptersIsStoredListedAsCurrentAndOpensItsChaptersAndVerses() throws Exception {
        ReadingPlanSelectBookActivity select = newPlan(openPlans(), R.id.linearOldTestament);
        tapChapter(select, 0, "Chapter - 1");
        tapChapter(select, 0, "Chapter - 2");
        // Opening Exodus closes Genesis; ticking and unticking its only chapter leaves it out.
        tapChapter(select, 1, "Chapter - 1");
        assertFalse(select.bookListView.isGroupExpanded(0));
        tapChapter(select, 1, "Chapter - 1");
        // Done closes the dialog. Reopening it and pressing Done again must keep the selection,
        // and the label then reads "Selected".
        select.bookDialog.findViewById(R.id.txtDone).performClick();
        select.selectBookView.performClick();
        select.bookDialog.findViewById(R.id.txtDone).performClick();
        assertEquals("Selected", select.selectBookView.getText().toString());
        select.findViewById(R.id.txtSave).performClick();

        ArrayList<TimeSpan> stored = BibleDbHelper.getInstance(main).getReadingPlans();
        assertEquals(1, stored.size());
        // Encoded as the book index, a dash, the zero-based chapter indices joined by commas, then
        // "|". Exodus is absent because its only chapter was ticked twice.
        assertEquals("0-0,1|", stored.get(0).bookChapters);
        ReadingPlanActivity plans = started(select, ReadingPlanActivity.class);
        // No dates were picked, so the plan runs from today to today and is shown as dd/MM/yyyy.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals(1, plans.currentPlanLayout.getChildCount());
        assertEquals(0, plans.expiredPlanLayout.getChildCount());
        assertEquals(today + " - " + today, rowText(plans.currentPlanLayout, 0));

        plans.currentPlanLayout.getChildAt(0).performClick();
        // The plan's dialog lists the book name in one row, followed by one row per chapter.
        ViewGroup chapters = ShadowDialog.getLatestDialog().findViewById(R.id.linearCurrentPlan);
        assertEquals(3, chapters.getChildCount());
        assertEquals("Genesis", rowText(chapters, 0));
        assertEquals("Chapter - 1", rowText(chapters, 1));
        assertEquals("Chapter - 2", rowText(chapters, 2));

        // Tapping the "Chapter - 2" row opens that chapter's verses in a new dialog.
        chapters.getChildAt(2).performClick();
        Dialog verses = ShadowDialog.getLatestDialog();
        idle();
        assertEquals("Genesis", ((TextView) verses.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView list = verses.findViewById(R.id.bibleList);
        // Each verse row starts with its one-based number.
        assertEquals("1. Placeholder text of Genesis 2:1 about grace.",
                ((TextView) list.getChildAt(0).findViewById(R.id.sliderText)).getText().toString());
    }

    @Test
    public void aNewTestamentPlanWhoseEndDateIsPastIsListedAsExpired() throws Exception {
        ReadingPlanSelectBookActivity select = newPlan(openPlans(), R.id.linearNewTestament);
        // "Chapter - 3" is stored as index 2.
        tapChapter(select, 0, "Chapter - 3");
        select.bookDialog.findViewById(R.id.txtDone).performClick();
        // Both dates fall in January 2020, before today, so the plan lands in the expired list.
        pickDay(select, R.id.txtStartDate, 2020, 0, 1);
        pickDay(select, R.id.txtEndDate, 2020, 0, 31);
        select.findViewById(R.id.txtSave).performClick();

        // Matthew, the first book of the New Testament, is book 39.
        assertEquals("39-2|", ((TimeSpan) BibleDbHelper.getInstance(main).getReadingPlans().get(0)).bookChapters);
        ReadingPlanActivity plans = started(select, ReadingPlanActivity.class);
        assertEquals(0, plans.currentPlanLayout.getChildCount());
        assertEquals(1, plans.expiredPlanLayout.getChildCount());
        assertEquals("01/01/2020 - 31/01/2020", rowText(plans.expiredPlanLayout, 0));
    }

    @Test
    public void clearRemovesEveryPlanAfterConfirming() throws Exception {
        BibleDbHelper planManager = BibleDbHelper.getInstance(main);
        // 86400000 ms is one day.
        long now = System.currentTimeMillis();
        // This plan runs from yesterday to tomorrow, so it covers now and is listed as current.
        planManager.addReadingPlan("0-0|", now - 86400000L, now + 86400000L);
        // This plan runs from two days ago to yesterday, so it ended before now and is listed as
        // expired.
        planManager.addReadingPlan("1-0|", now - 172800000L, now - 86400000L);
        ReadingPlanActivity plans = openPlans();
        assertEquals(1, plans.currentPlanLayout.getChildCount());
        assertEquals(1, plans.expiredPlanLayout.getChildCount());

        plans.findViewById(R.id.txtClear).performClick();
        // Plans are removed only after the confirm dialog's positive button, which empties both
        // lists and the database.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, plans.currentPlanLayout.getChildCount());
        assertEquals(0, plans.expiredPlanLayout.getChildCount());
        assertEquals(0, planManager.getReadingPlans().size());
    }
}
