/*
 * Posts a verse-of-the-day notification when the daily alarm fires. onReceive opens the verse
 * database. An AsyncTask then picks a random verse on a pool thread. In onPostExecute, it builds
 * the custom_notification layout with the verse reference as title and the verse text as body.
 * pending.finish runs at the end of onPostExecute whether or not a verse was found.
 */
package com.galvitro.swahilibible.bibliatakatifu.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import app.analytics.events.BibleDatabaseHelper;
import app.quiz.model.Question;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.galvitro.swahilibible.bibliatakatifu.R;
import com.galvitro.swahilibible.bibliatakatifu.SplashScreen;

import java.util.ArrayList;

public class NotificationReceiverBible extends BroadcastReceiver {


    public BibleDatabaseHelper bibleDatabase;

    public ArrayList<Question> verses = new ArrayList<>();


    @Override
    public void onReceive(final Context context, Intent intent) {

        // A new helper is created and opened on each alarm. The task reads from it on a pool
        // thread, then again on the main thread for the book title.
        bibleDatabase = new BibleDatabaseHelper(context);
        bibleDatabase.openDatabase();

        verses.clear();

        // The broadcast stays open (and the process alive) until the notification is posted.
        final PendingResult pending = goAsync();
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... params) {

                // The field is replaced by the returned list; only its first entry is used below.
                verses = bibleDatabase.getRandomVerse();

                return null;

            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);


                // An empty result posts nothing but still falls through to finish the broadcast.
                if (verses.size() > 0) {


                    RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);

                    Intent notificationIntent = new Intent(context, SplashScreen.class);
                    // FLAG_UPDATE_CURRENT reuses a matching PendingIntent for the splash screen
                    // and refreshes its extras.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    NotificationManagerCompat.from(context).createNotificationChannel(new NotificationChannelCompat.Builder("daily_verse", NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Verse of the day").build());
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "daily_verse");
                    mBuilder.setSmallIcon(R.drawable.app_notification);
                    mBuilder.setTicker("Custom Notification Ticker");
                    mBuilder.setAutoCancel(true);

                    mBuilder.setContentIntent(contentIntent);
                    mBuilder.setContent(contentView);
                    long[] vibratePattern = {1000, 1000, 1000, 1000, 1000};
                    mBuilder.setVibrate(vibratePattern);
                    mBuilder.setSound(sound);
                    mBuilder.setLights(0xffff0000, 3000, 3000);

                    contentView.setImageViewResource(R.id.mImgNotification, R.mipmap.ic_launcher);
                    // Indices are zero-based, so a verse with chapterIndex 2 and verseIndex 15
                    // shows as the book title, two spaces, then "3:16".
                    contentView.setTextViewText(R.id.mTxtNotificationTitle, new StringBuilder().append(bibleDatabase.getBookTitle(verses.get(0).bookIndex)).append("  ").append(verses.get(0).chapterIndex + 1).append(":").append(verses.get(0).verseIndex + 1).toString());
                    contentView.setTextViewText(R.id.mTxtNotification, verses.get(0).getText());


                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Id 102 is reused each day, so a new verse replaces the previous one if it is
                    // still showing.
                    notificationManager.notify(102, mBuilder.build());
                }
                pending.finish();
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }
}
