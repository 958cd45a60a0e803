/*
 * Tests the calendar section on the sample Bible. MainActivity copies the file's calendar rows
 * into its own store, and the fragment shows the month as a grid, lists that month's events and
 * moves between months with its arrows. Each test resets the device state and may replace the
 * file's rows before the activity starts. It then polls until the copied entries appear.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

import app.results.ui.BaseBibleFragment;
import app.testing.TestDevice;
import hirondelle.date4j.DateTime;

/** The Christian calendar section: the month grid, its events from the Bible file, the arrows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ChapterFragmentTest {
    /**
     * Computed once per test instance in the default time zone. It dates the seeded event and
     * picks the cell that should be marked.
     */
    private final DateTime today = DateTime.today(TimeZone.getDefault());
    private MainActivity main;

    /** Starts MainActivity on the sample Bible, whose calendar rows it copies into christian_calendar. */
    private void startMain(String... calendarRows) throws Exception {
        TestDevice.reset();
        File bible = TestDevice.installBible(RuntimeEnvironment.getApplication(), "1");
        // With no rows given, the file's own calendar rows stay as installed.
        if (calendarRows.length > 0) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(bible.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            db.execSQL("DELETE FROM calendar");
            for (String row : calendarRows) {
                // Each row is given as date=content; split with limit 2 cuts at the first '='
                // only, so the content may contain more.
                db.execSQL("INSERT INTO calendar (date_time, content, userNote) VALUES (?, ?, 0)", row.split("=", 2));
            }
            db.close();
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleUntil stops after 200 rounds without failing, so if no entries appear it is a later
        // assertion that fails.
        TestDevice.idleUntil(() -> main.bibleDao.getAllCalendarEntries().size() > 0);
    }

    private ChapterFragment openCalendar() throws Exception {
        // The single row is today at midnight, so the month shown has exactly one event, on
        // today's cell.
        startMain(today.format("YYYY-MM-DD") + " 00:00:00=Feast of today");
        // Section 14 is the calendar; the idle lets the fragment transaction finish before the
        // container is read.
        main.showSection(14);
        shadowOf(Looper.getMainLooper()).idle();
        return (ChapterFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The grid's days (ChapterFragment has an items list of its own). */
    private static List<DateTime> calendarDays(BaseBibleFragment calendar) {
        // Java looks up a hidden field by the static type, so a BaseBibleFragment reference reads
        // the superclass's items, not ChapterFragment's own list.
        return calendar.items;
    }

    @Test
    public void calendarShowsTheMonthWithTodayMarkedAndItsEvents() throws Exception {
        ChapterFragment calendar = openCalendar();
        int todayCell = calendarDays(calendar).indexOf(today);
        View cell = calendar.monthGrid.getChildAt(todayCell);
        // Today's cell shows its day number in tv1, has the red_border background and leaves tv2
        // empty.
        assertEquals(String.valueOf(today.getDay()), ((TextView) cell.findViewById(R.id.tv1)).getText().toString());
        assertEquals(R.drawable.red_border, shadowOf(cell.getBackground()).getCreatedFromResId());
        assertEquals("", ((TextView) cell.findViewById(R.id.tv2)).getText().toString());
        // date4j numbers weekdays from Sunday = 1, so the month's first day sits in cell weekDay -
        // 1; a month starting on Wednesday (4) has its 1 in cell 3.
        View firstOfMonth = calendar.monthGrid.getChildAt(today.getStartOfMonth().getWeekDay() - 1);
        assertEquals("1", ((TextView) firstOfMonth.findViewById(R.id.tv1)).getText().toString());

        assertEquals(View.VISIBLE, calendar.eventList.getVisibility());
        assertEquals(View.GONE, calendar.emptyView.getVisibility());
        // Builds the first event row from the adapter; sliderCount holds the event's day of the
        // month.
        View event = calendar.eventList.getAdapter().getView(0, null, calendar.eventList);
        assertEquals("Feast of today", ((TextView) event.findViewById(R.id.sliderText)).getText().toString());
        assertEquals(String.valueOf(today.getDay()), ((TextView) event.findViewById(R.id.sliderCount)).getText().toString());

        // Clicking today's cell shows its event text in a snackbar.
        calendar.monthGrid.performItemClick(cell, todayCell, todayCell);
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Feast of today", snackbar.getText().toString());
    }

    @Test
    public void nextMonthArrowMovesTheGridAndShowsTheEmptyView() throws Exception {
        ChapterFragment calendar = openCalendar();
        String thisMonth = calendar.monthTitle.getText().toString();
        calendar.getView().findViewById(R.id.nextMonth).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // getEndOfMonth is the month's last instant, so one day later falls in the next month;
        // truncating to DAY drops the time so it equals a grid entry.
        DateTime next = today.getEndOfMonth().plusDays(1).truncate(DateTime.Unit.DAY);
        assertEquals(next.getMonth().intValue(), calendar.month);
        assertFalse(thisMonth.equals(calendar.monthTitle.getText().toString()));
        View firstOfNext = calendar.monthGrid.getChildAt(calendarDays(calendar).indexOf(next));
        assertEquals("1", ((TextView) firstOfNext.findViewById(R.id.tv1)).getText().toString());
        // The only event is in the current month, so the next month shows the empty view.
        assertEquals(View.GONE, calendar.eventList.getVisibility());
        assertEquals(View.VISIBLE, calendar.emptyView.getVisibility());
    }

    @Test
    public void calendarRowsAreCopiedWithTheirYear() throws Exception {
        startMain();
        // Without replacement rows, the sample file supplies seven entries, two of them in 2027.
        // The month query takes the month and the year as strings.
        assertEquals(7, main.bibleDao.getAllCalendarEntries().size());
        assertEquals(2, main.bibleDao.getCalendarEntriesByYear(2027).size());
        assertEquals("Christmas Day", main.bibleDao.getCalendarEntriesByMonth("12", "2027").get(0).eventText);
    }
}
