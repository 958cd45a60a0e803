/*
 * Turns a reminder alarm broadcast into a notification: the intent's "content" extra becomes the
 * title, its "date" and "time" extras become the text, and tapping it opens the splash screen.
 */
package com.galvitro.swahilibible.bibliatakatifu.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.galvitro.swahilibible.bibliatakatifu.R;
import com.galvitro.swahilibible.bibliatakatifu.SplashScreen;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Set the info for the views that show in the notification panel.
        int icon = R.mipmap.ic_launcher;        // icon from resources

        // FLAG_ACTIVITY_CLEAR_TOP brings an existing splash screen forward and closes activities
        // above it instead of stacking a new one.
        Intent notificationIntent = new Intent(context, SplashScreen.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        // Creating a channel whose id already exists keeps the existing one, so repeating this on
        // every alarm is harmless.
        NotificationManagerCompat.from(context).createNotificationChannel(new NotificationChannelCompat.Builder("reminders", NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Reminders").build());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "reminders");
        builder.setSmallIcon(icon);
        builder.setContentTitle(intent.getStringExtra("content"));
        builder.setContentText(intent.getStringExtra("date") + " " + intent.getStringExtra("time"));
        builder.setContentIntent(contentIntent);

        // The fixed id 1002 means each new reminder replaces the one still shown instead of adding
        // another.
        notificationManager.notify(1002, builder.build());
    }

}
