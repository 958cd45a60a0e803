/*
 * Checks how the app handles messages from outside. A push message arrives three ways: as the
 * broadcast that firebase-messaging's receiver turns into a call to the app's messaging service,
 * as a GCM start intent, or as a new-token event. Push messages must post exactly one notification
 * that opens `MainActivity`, showing either the downloaded image or the app icon. A new token is
 * registered with the test server once the splash has loaded the configuration. An
 * install-referrer broadcast must be stored in `SettingsStore`.
 */
package com.galvitro.swahilibible.bibliatakatifu.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.galvitro.swahilibible.bibliatakatifu.SplashScreen;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.analytics.events.SettingsStore;
import app.testing.TestDevice;
import server.BibleServer;

/**
 * Push messages reach the app as the platform delivers them (firebase-messaging's receiver, which
 * hands them to the app's messaging service; the GCM service's start intent), a new messaging
 * token is registered with the app's server, and the install referrer broadcast is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndReferrerTest {
    private BibleServer server;
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        // Both the device and the firebase processor are reset before each test.
        FcmBroadcastProcessor.reset();
        server = TestDevice.startServer();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The platform binds the app's messaging service when firebase-messaging hands it an event.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Intent bind = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Any `bindService` call for this action and package now receives the binder of the
        // service built above, so message events reach that instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MyFirebaseMessagingService.class), service.onBind(bind));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent message() {
        // A message with a title, a text and an image URL served by the test server.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("from", "sender").putExtra("title", "Verse of the day").putExtra("message", "Read John 3:16")
                .putExtra("image", server.base + "/notification.png");
    }

    /** Waits for the one notification, checks it opens the app, and returns its laid-out view. */
    private View postedNotification() throws Exception {
        TestDevice.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Exactly one notification is expected, so a message delivered twice fails here.
        assertEquals(1, posted.size());
        assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // A null parent inflates the view on its own.
        return posted.get(0).contentView.apply(app, null);
    }

    private void assertShows(View notification, String title, String text, boolean image) {
        assertEquals(title, ((TextView) notification.findViewById(R.id.mTxtNotificationTitle)).getText().toString());
        assertEquals(text, ((TextView) notification.findViewById(R.id.mTxtNotification)).getText().toString());
        ImageView picture = notification.findViewById(R.id.mImgNotification);
        // The image flag decides which of the two image views is shown and which is gone.
        assertEquals(image ? View.VISIBLE : View.GONE, picture.getVisibility());
        assertEquals(image ? View.GONE : View.VISIBLE, notification.findViewById(R.id.mImgDefaultNotification).getVisibility());
        if (image) {
            // The picture must be the downloaded image, whose intrinsic width is 24.
            assertEquals(24, picture.getDrawable().getIntrinsicWidth());
        }
    }

    @Test
    public void firebaseMessageWithTitleTextAndImagePostsOneNotification() throws Exception {
        // The broadcast goes to firebase-messaging's receiver, which hands it to the bound
        // service.
        app.sendBroadcast(message());
        assertShows(postedNotification(), "Verse of the day", "Read John 3:16", true);
    }

    @Test
    public void firebaseMessageWithoutImageShowsTheAppIcon() throws Exception {
        Intent message = message();
        // Without the `image` extra, the app icon view is shown in place of a picture.
        message.removeExtra("image");
        app.sendBroadcast(message);
        assertShows(postedNotification(), "Verse of the day", "Read John 3:16", false);
    }

    @Test
    public void gcmMessagePostsOneNotificationWithItsImage() throws Exception {
        // The GCM path receives the same message as its start intent, with flags 0 and start id 1.
        Robolectric.buildService(MyGcmListenerService.class, message()).create().startCommand(0, 1);
        assertShows(postedNotification(), "Verse of the day", "Read John 3:16", true);
    }

    @Test
    public void newTokenIsPostedToTheServerAfterTheConfigurationIsLoaded() throws Exception {
        // Sets the Android ID so it can be checked in the registration.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Waits until the splash has started its next screen, the point this test treats as the
        // configuration being loaded.
        TestDevice.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        // The token event goes straight to the processor rather than through a broadcast.
        new FcmBroadcastProcessor(app).process(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"));
        TestDevice.idleUntil(() -> !server.devices.isEmpty());
        // The server records each registration it receives, and exactly one is expected.
        assertEquals(1, server.devices.size());
        Map<String, String> device = server.devices.get(0);
        assertEquals("1", device.get("dev_app_id"));
        assertEquals("1", device.get("dev_id_type"));
        assertEquals("device-1", device.get("dev_iv_id"));
        assertEquals("token-1", device.get("dev_gcm_id"));
    }

    @Test
    public void installReferrerBroadcastStoresTheReferrer() throws Exception {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=friend"));
        // The referrer is stored after the broadcast returns, so the test waits until the stored
        // value is set.
        TestDevice.idleUntil(() -> !SettingsStore.getInstance(app).getString("PREF_ADD_REFERRER").isEmpty());
        assertEquals("utm_source=friend", SettingsStore.getInstance(app).getString("PREF_ADD_REFERRER"));
    }
}
