/*
 * Reapplies the daily verse alarm from the stored config. Depending on the first row's
 * localNotification value, it either schedules a repeating broadcast to NotificationReceiverBible
 * at 08:00 or cancels that broadcast. Both branches build the PendingIntent with the same target
 * class and request code 102, so AlarmManager treats them as the same alarm.
 */
package com.galvitro.swahilibible.bibliatakatifu.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.quiz.model.QuizConfig;
import app.storage.sqlite.BibleDbHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationBootReceiver extends BroadcastReceiver {

    public ArrayList<QuizConfig> configs = new ArrayList<>();

    public BibleDbHelper database;

    @Override
    public void onReceive(Context context, Intent intent) {


        database = BibleDbHelper.getInstance(context);

        // The database is opened before getConfigs queries the config rows.
        BibleDbHelper.openDatabase();

        configs.clear();
        configs = database.getConfigs();


        // The first stored row's localNotification acts as an on/off switch: "1" schedules the daily verse,
        // "0" cancels it, and any other value does nothing.
        if (configs.size() > 0 && configs.get(0).localNotification.equals("1")) {

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, NotificationReceiverBible.class);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 102, alarmIntent, 0);


            // Uses today's date with the clock set to 08:00:00; milliseconds keep their current
            // value. If 08:00 has already passed, the start time lies in the past and AlarmManager
            // fires the first alarm right away, then every 24 hours.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);


            // Start the alarm
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);  //set repeating every 24 hours

        } else if (configs.size() > 0 && configs.get(0).localNotification.equals("0")) {

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 102, new Intent(context, NotificationReceiverBible.class), 0);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            alarmManager.cancel(pendingIntent);


        }


    }


}
