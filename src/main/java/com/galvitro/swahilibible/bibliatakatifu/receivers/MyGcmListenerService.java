/*
 * Shows a custom-layout notification for each GCM message. onMessageReceived stores the message,
 * title and image address in fields. An AsyncTask then downloads the image on a background thread.
 * Back on the main thread, it fills the custom_notification layout and posts it. The image slot
 * shows the downloaded bitmap when one decodes, and the launcher icon otherwise.
 */
package com.galvitro.swahilibible.bibliatakatifu.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import app.quiz.model.QuizConfig;
import app.storage.sqlite.BibleDbHelper;

import androidx.core.app.NotificationCompat;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.google.android.gms.gcm.GcmListenerService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MyGcmListenerService extends GcmListenerService {

    /**
     * Set by onMessageReceived and read later in onPostExecute, so a second message arriving
     * before the first notification posts overwrites these values.
     */
    public String message;
    public String title;
    public String imageUrl;
    public BibleDbHelper database;


    public ArrayList<QuizConfig> configs = new ArrayList<>();


    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Bundle.getString returns null for absent keys, so any of these three may be null.
        message = data.getString("message");
        title = data.getString("title");
        imageUrl = data.getString("image");


        database = BibleDbHelper.getInstance(this);

        configs.clear();
        configs = database.getConfigs();

        new AsyncTask<String, Void, Object>() {

            @Override
            protected Object doInBackground(String... params) {
                String imageUrl = params[0];
                Bitmap bitmap = null;
                HttpURLConnection urlConnection = null;

                try {
                    // A null or malformed address makes the URL constructor throw; the catch
                    // leaves bitmap null, which selects the default-icon branch below.
                    URL url = new URL(imageUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setDoInput(true);
                    urlConnection.connect();
                    InputStream input = urlConnection.getInputStream();
                    // decodeStream returns null when the bytes are not a decodable image, which
                    // leads to the same fallback.
                    bitmap = BitmapFactory.decodeStream(input);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Disconnecting closes the image stream and frees the socket, read or failed.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Object result) {
                Bitmap bitmap = (Bitmap) result;
                super.onPostExecute(bitmap);


                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT lets this PendingIntent be sent only once; a tap opens
                // MainActivity with activities above it cleared.
                PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                        PendingIntent.FLAG_ONE_SHOT);

                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), (String) null);
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                mBuilder.setTicker("Custom Notification Ticker");
                mBuilder.setAutoCancel(true);
                mBuilder.setContentIntent(pIntent);
                mBuilder.setContent(contentView);

                // The first value is a delay and the rest alternate on and off: wait 1 s, vibrate
                // 1 s, pause 1 s, vibrate 1 s, pause 1 s.
                long[] vibratePattern = {1000, 1000, 1000, 1000, 1000};
                mBuilder.setVibrate(vibratePattern);
                mBuilder.setSound(sound);
                // Red light (ARGB 0xffff0000) blinking 3000 ms on and 3000 ms off.
                mBuilder.setLights(0xffff0000, 3000, 3000);

                // Each branch hides the other image view, so the layout shows exactly one image.
                if (bitmap != null) {
                    contentView.setViewVisibility(R.id.mImgDefaultNotification, View.GONE);
                    contentView.setViewVisibility(R.id.mImgNotification, View.VISIBLE);
                    contentView.setImageViewBitmap(R.id.mImgNotification, bitmap);
                } else {
                    contentView.setViewVisibility(R.id.mImgNotification, View.GONE);
                    contentView.setViewVisibility(R.id.mImgDefaultNotification, View.VISIBLE);
                    contentView.setImageViewResource(R.id.mImgDefaultNotification, R.mipmap.ic_launcher);
                }

                // Falls back to the app name when the message carried no title; the message text
                // has no such fallback.
                contentView.setTextViewText(R.id.mTxtNotificationTitle, title != null ? title : getResources().getString(R.string.app_name));
                contentView.setTextViewText(R.id.mTxtNotification, message);


                // Sets an ID for the notification
                int mNotificationId = 0;
                // Gets an instance of the NotificationManager service
                NotificationManager mNotifyMgr =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // Builds the notification and issues it.
                mNotifyMgr.notify(mNotificationId, mBuilder.build());


            }
        }.execute(imageUrl);


    }


}
