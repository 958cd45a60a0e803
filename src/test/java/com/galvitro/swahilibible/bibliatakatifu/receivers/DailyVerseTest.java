/*
 * Checks the daily-verse alarm without starting the app's UI. Each test installs a Bible, writes a
 * single configuration row the way the splash screen does, and sends `BOOT_COMPLETED`. The boot
 * receiver reads `localNotification` and sets or cancels a repeating 08:00 alarm aimed at
 * `NotificationReceiverBible`. Firing that alarm posts a notification whose custom view shows a
 * verse and its reference.
 */
package com.galvitro.swahilibible.bibliatakatifu.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.quiz.model.QuizConfig;
import app.storage.sqlite.BibleDbHelper;
import app.testing.TestDevice;
import com.galvitro.swahilibible.bibliatakatifu.R;

/** After a reboot the configuration sets or cancels the 08:00 verse alarm, which posts a random verse. */
@RunWith(RobolectricTestRunner.class)
public class DailyVerseTest {
    private Context context;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        context = RuntimeEnvironment.getApplication();
        // Installs Bible "1", so the notification has verses to pick from.
        TestDevice.installBible(context, "1");
        alarms = shadowOf((AlarmManager) context.getSystemService(AlarmManager.class));
    }

    /** Stores the configuration row as the splash does, then the device boots. */
    private void bootWithLocalNotification(String value) {
        BibleDbHelper database = BibleDbHelper.getInstance(context);
        // Creating the tables first gives the clear and save calls a table to work on after a
        // reset.
        database.createTables();
        // Clearing first leaves exactly one configuration row for the boot receiver to read.
        database.clearConfigs();
        QuizConfig config = new QuizConfig();
        config.localNotification = value;
        List<QuizConfig> configs = new ArrayList<>();
        configs.add(config);
        database.saveConfigs(configs);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling runs the boot receiver's work on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootSetsTheDailyAlarmOnOneAndCancelsItOnZero() {
        bootWithLocalNotification("1");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // `Calendar` uses the default time zone, so the trigger is 08:00 local time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The alarm's `PendingIntent` is aimed at `NotificationReceiverBible`.
        assertEquals(NotificationReceiverBible.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // A second boot with "0" replaces the row, and the cancel leaves no scheduled alarm.
        bootWithLocalNotification("0");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void theDailyAlarmPostsARandomVerseWithItsReference() throws Exception {
        bootWithLocalNotification("1");
        // Firing delivers the alarm's `PendingIntent` to the receiver.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        final NotificationManager notifications = (NotificationManager) context.getSystemService(NotificationManager.class);
        // The notification may be posted after the fire call returns, so the test waits until one
        // appears.
        TestDevice.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("daily_verse", posted.getChannelId());
        // The custom `RemoteViews` is inflated into a throwaway parent so its text can be read.
        View shown = posted.contentView.apply(context, new FrameLayout(context));
        // Each pair of spaces in the title is collapsed to one, so the reference can be matched
        // against the verse text.
        String reference = ((TextView) shown.findViewById(R.id.mTxtNotificationTitle)).getText().toString().replace("  ", " ");
        String verse = ((TextView) shown.findViewById(R.id.mTxtNotification)).getText().toString();
        // The sample verses name their own (one-based) reference: "Placeholder text of Genesis 1:1 ...".
        assertTrue(reference + " / " + verse, verse.startsWith("Placeholder text of " + reference + " "));
    }
}
