/*
 * Shows a custom notification for a received message, fetching an optional image first. execute
 * takes the image URL, and doInBackground downloads and decodes it off the main thread.
 * onPostExecute then runs on the main thread. It fills a RemoteViews layout with the image, or
 * with the launcher icon when none was decoded, plus the title and message. Finally it posts the
 * notification with a tap action that opens MainActivity.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.galvitro.swahilibible.bibliatakatifu.receivers.MyFirebaseMessagingService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationImageTask extends AsyncTask<String, Void, Object> {
    public final String title;
    public final String message;
    public final MyFirebaseMessagingService service;

    public NotificationImageTask(MyFirebaseMessagingService service, String title, String message) {
        this.service = service;
        this.title = title;
        this.message = message;
    }

    @Override
    public Object doInBackground(String[] params) {
        URL url;
        HttpURLConnection connection = null;
        Bitmap myBitmap = null;

        try {
            // Only params[0] is read. A malformed URL, a failed connection or an undecodable body
            // leaves myBitmap null, which later selects the default icon.
            url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnecting closes the image stream and frees the socket, read or failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return myBitmap;
    }

    @Override
    public void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        super.onPostExecute(bitmap);
        RemoteViews remoteView = new RemoteViews(service.getPackageName(), R.layout.custom_notification);
        Intent intent = new Intent(service.getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Uses request code 0, and FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service.getApplicationContext(), (String) null);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker("Custom Notification Ticker");
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setContent(remoteView);
        // The pattern alternates waiting and vibrating for 1000 ms each, starting with a 1 s wait.
        builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        builder.setSound(soundUri);
        // The LED shows red, on for 3000 ms and off for 3000 ms.
        builder.setLights(Color.RED, 3000, 3000);
        // Exactly one of the two image views is visible: the downloaded bitmap when present,
        // otherwise the launcher icon.
        if (bitmap != null) {
            remoteView.setViewVisibility(R.id.mImgDefaultNotification, View.GONE);
            remoteView.setViewVisibility(R.id.mImgNotification, View.VISIBLE);
            remoteView.setImageViewBitmap(R.id.mImgNotification, bitmap);
        } else {
            remoteView.setViewVisibility(R.id.mImgNotification, View.GONE);
            remoteView.setViewVisibility(R.id.mImgDefaultNotification, View.VISIBLE);
            remoteView.setImageViewResource(R.id.mImgDefaultNotification, R.mipmap.ic_launcher);
        }
        // A null title falls back to the app name, while a null message is set as it is.
        remoteView.setTextViewText(R.id.mTxtNotificationTitle, title == null ? service.getResources().getString(R.string.app_name) : title);
        remoteView.setTextViewText(R.id.mTxtNotification, message);
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(service.NOTIFICATION_SERVICE);
        // Every notification uses id 0, so a new one replaces any earlier one still shown.
        notificationManager.notify(0, builder.build());
    }
}
