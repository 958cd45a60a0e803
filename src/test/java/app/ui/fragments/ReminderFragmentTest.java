/*
 * Exercises the reminders section without a server: setup installs a bible, builds MainActivity
 * and shows section 13, whose container fragment is the ReminderFragment. addReminder fills and
 * saves the reminder dialog through the real date and time pickers. The tests then check the list
 * rows, the alarms held by the shadow AlarmManager, the notification an alarm posts, and deletion
 * through a confirm dialog. The shadow alarm manager is taken once in setup, and every scheduled
 * alarm is read from it.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import app.dialog2.ReminderDialog;
import app.testing.TestDevice;
import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

/** The reminders section: the user adds reminders through the dialog, their alarms fire, and a tap deletes one. */
@RunWith(RobolectricTestRunner.class)
public class ReminderFragmentTest {
    private MainActivity main;
    private ReminderFragment reminders;
    private ShadowAlarmManager alarms;

    @Before
    public void openReminders() throws Exception {
        TestDevice.reset();
        TestDevice.installBible(RuntimeEnvironment.getApplication(), "1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showSection(13);
        idle();
        reminders = (ReminderFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        alarms = shadowOf((AlarmManager) main.getSystemService(AlarmManager.class));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the dialog as the user does (date and time through their pickers) and saves it. */
    private ReminderDialog addReminder(String text, int year, int month, int day, int hour, int minute) {
        reminders.addButton.performClick();
        ReminderDialog dialog = reminders.reminderDialog;
        dialog.reminderField.setText(text);
        // A year of 0 skips both pickers and leaves date and time empty, so a caller can test
        // refusal; any positive year fills every field.
        if (year > 0) {
            dialog.dateField.performClick();
            idle();
            // The pickers are DialogFragments added under the tags datePicker and timePicker, and
            // idling commits that transaction so findFragmentByTag finds them. Months are
            // zero-based as in Calendar, so 2 is March. The positive button hands the chosen value
            // back to the reminder dialog.
            DatePickerDialog date = (DatePickerDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
            date.updateDate(year, month, day);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            dialog.timeField.performClick();
            idle();
            TimePickerDialog time = (TimePickerDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("timePicker")).getDialog();
            time.updateTime(hour, minute);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        dialog.saveButton.performClick();
        idle();
        return dialog;
    }

    /**
     * Expected trigger time in local time: clear() zeroes the seconds and milliseconds, so
     * at(2030, 2, 5, 7, 30) is exactly 07:30:00.000 on 5 March 2030.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * The RecyclerView has no children until it is measured and laid out, so it is given an exact
     * 720 by 1280 size first; row is a child index, which matches the adapter position while the
     * list starts at the top.
     */
    private String shownText(int row, int id) {
        reminders.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        reminders.recyclerView.layout(0, 0, 720, 1280);
        return ((TextView) reminders.recyclerView.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void eachSavedReminderIsListedWithItsOwnAlarm() {
        // The empty view shows before any save. After two saves the list shows instead, and the
        // date column formats 5 March 2030 07:30 as 05 Mar 2030 7:30.
        assertEquals(View.VISIBLE, reminders.emptyView.getVisibility());
        addReminder("Pray", 2030, 2, 5, 7, 30);
        addReminder("Read Psalms", 2030, 2, 6, 21, 15);

        assertEquals(View.VISIBLE, reminders.recyclerView.getVisibility());
        assertEquals("Pray", shownText(0, R.id.reminderContent));
        assertEquals("05 Mar 2030 7:30", shownText(0, R.id.reminderDate));
        assertEquals("Read Psalms", shownText(1, R.id.reminderContent));

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Each saved reminder gets its own RTC alarm at its exact trigger time, whose intent
        // carries the reminder's text under content. getNextScheduledAlarm removes the alarm it
        // returns, so the second call gets the other one.
        assertEquals(2, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, first.getType());
        assertEquals(at(2030, 2, 5, 7, 30), first.getTriggerAtMs());
        assertEquals("Pray", shadowOf(first.operation).getSavedIntent().getStringExtra("content"));
        ShadowAlarmManager.ScheduledAlarm second = alarms.getNextScheduledAlarm();
        assertEquals(at(2030, 2, 6, 21, 15), second.getTriggerAtMs());
        assertEquals("Read Psalms", shadowOf(second.operation).getSavedIntent().getStringExtra("content"));
    }

    @Test
    public void aReminderWithAnEmptyFieldIsRefused() {
        // Only the text is filled, so the dialog stays open with a toast, and neither the database
        // nor the alarm manager receives anything.
        ReminderDialog dialog = addReminder("Pray", 0, 0, 0, 0, 0);
        assertTrue(dialog.isShowing());
        assertEquals("Please enter all the fields.", ShadowToast.getTextOfLatestToast());
        assertTrue(reminders.database.getReminders().isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void theReminderAlarmPostsANotificationWithItsText() {
        addReminder("Pray", 2030, 2, 5, 7, 30);
        // fireAlarm sends the alarm's pending intent, and idling runs what it starts. One
        // notification must then be posted on the reminders channel, titled with the text and
        // showing the formatted date as its body.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        List<Notification> posted = shadowOf((NotificationManager) main.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Pray", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("05 Mar 2030 7:30", shadowOf(posted.get(0)).getContentText());
        assertEquals("reminders", posted.get(0).getChannelId());
    }

    @Test
    public void aSecondReminderForTheSameTimeFiresWithItsOwnText() {
        addReminder("Pray", 2030, 2, 5, 7, 30);
        addReminder("Read Psalms", 2030, 2, 5, 7, 30);
        // Both reminders share one trigger time, and the alarm peeked first must post the second
        // reminder's text.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        Notification posted = shadowOf((NotificationManager) main.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Read Psalms", shadowOf(posted).getContentTitle());
    }

    @Test
    public void tappingAReminderAndConfirmingDeletesIt() {
        addReminder("Pray", 2030, 2, 5, 7, 30);
        // This is the same measure and layout as shownText, so the first row exists to be tapped;
        // the alert's positive button confirms the delete, after which the empty view shows again.
        reminders.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        reminders.recyclerView.layout(0, 0, 720, 1280);
        reminders.recyclerView.getChildAt(0).findViewById(R.id.cardView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(reminders.database.getReminders().isEmpty());
        assertEquals(View.VISIBLE, reminders.emptyView.getVisibility());
    }
}
