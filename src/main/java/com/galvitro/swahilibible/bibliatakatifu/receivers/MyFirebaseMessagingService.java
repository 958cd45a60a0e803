/*
 * Handles Firebase Cloud Messaging callbacks. Incoming messages become notifications through
 * NotificationImageTask, and new registration tokens are posted to a server. Both callbacks reload
 * the stored config rows into the shared configs field. sendTokenToServer reads the first row's
 * push app id from that field, so it must run after configs has been filled. The upload runs on a
 * background thread because sendTokenToServer does blocking network I/O.
 */
package com.galvitro.swahilibible.bibliatakatifu.receivers;

import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Base64;

import app.ads.AdManager;
import app.quiz.model.QuizConfig;
import app.notify.NotificationImageTask;
import app.storage.sqlite.BibleDbHelper;

import com.galvitro.swahilibible.bibliatakatifu.utils.Values;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Config rows read from the database; each callback replaces the whole list, and
     * sendTokenToServer reads it.
     */
    public ArrayList<QuizConfig> configs = new ArrayList<>();

    public BibleDbHelper database;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        //Check if message contains a notification payload.
        String title = "";
        String message = "";
        String imageUrl = "";

        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null) {

            title = remoteMessage.getNotification().getTitle();
        }

        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {

            message = remoteMessage.getNotification().getBody();
        }


        // Data-payload keys are checked after the notification payload, so a "title" or "message"
        // in the data wins when both are present.
        if (remoteMessage.getData().containsKey("title")) {


            title = remoteMessage.getData().get("title");
        }


        if (remoteMessage.getData().containsKey("message")) {


            message = remoteMessage.getData().get("message");
        }

        if (remoteMessage.getData().containsKey("image")) {


            imageUrl = remoteMessage.getData().get("image");
        } else {

            // Without an "image" key, the message text goes to the image task in place of an image
            // address.
            imageUrl = message;
        }


        database = BibleDbHelper.getInstance(this);

        // clear() empties the old list object; the field then points at the fresh list that
        // getConfigs returns.
        configs.clear();
        configs = database.getConfigs();


        new NotificationImageTask(this, title, message).execute(imageUrl);


    }

    /**
     * Posts the device's registration form fields and returns the response body. It returns "Did
     * not work!" when the entity has no content stream, and "" when any step throws, including an
     * empty configs list at get(0). It blocks on the network, so callers must keep it off the main
     * thread.
     */
    public final String sendTokenToServer(String gcmRegID) {
        String responseString = "";
        try {


            DefaultHttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(new String(Base64.decode(Values.getInstance().updateDeviceIdUrl(), 0)));


            List<NameValuePair> nameValuePairs = new ArrayList<>();

            nameValuePairs.add(new BasicNameValuePair("dev_app_id", configs.get(0).pushAppId));
            nameValuePairs.add(new BasicNameValuePair("dev_id_type", "1"));
            // ANDROID_ID is read from secure settings on each call and sent as dev_iv_id alongside
            // the token.
            String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            nameValuePairs.add(new BasicNameValuePair("dev_iv_id", android_id));
            nameValuePairs.add(new BasicNameValuePair("dev_gcm_id", gcmRegID));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = client.execute(httppost);
            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();

            if (is != null) {

                responseString = IOUtils.toString(is);

            } else responseString = "Did not work!";

            return responseString;


        } catch (Exception e) {
            e.printStackTrace();
        }


        return "";
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        database = BibleDbHelper.getInstance(this);

        configs.clear();
        configs = database.getConfigs();


        // The token is uploaded only when at least one config row exists and the device reports a
        // connection; otherwise this callback does not send it.
        if (configs.size() > 0 && AdManager.isOnline(getApplicationContext())) {

            new AsyncTask<String, Void, Object>() {

                @Override
                protected Object doInBackground(String... params) {
                    String gcmRegID = params[0];


                    // The returned body is ignored, and failures show only as printed stack
                    // traces.
                    sendTokenToServer(gcmRegID);

                    return null;
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, token);

        }
    }
}
