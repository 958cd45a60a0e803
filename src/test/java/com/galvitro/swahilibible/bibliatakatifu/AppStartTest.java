/*
 * Drives the app's start-up under Robolectric against a local BibleServer, which each test starts
 * after resetting the test device and stops afterwards. The launch helper resolves the package's
 * launcher intent, builds the splash from it and idles until the splash has started another
 * activity. The tests then check the stored config, quiz and Bible data, the daily alarm, the
 * offline path and a removed data directory. The first test also renders MainActivity into a PNG
 * at the screen size the class's qualifiers give.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.storage.sqlite.BibleDbHelper;
import app.testing.TestDevice;
import com.galvitro.swahilibible.bibliatakatifu.receivers.NotificationReceiverBible;
import server.BibleServer;

/**
 * The app as a user starts it: the launcher opens the splash, which loads from the app's server
 * and opens MainActivity. Also the README's start command, which saves the screen it reaches to
 * target/main-activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    private BibleServer server;

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        // Started fresh for each test and stopped in tearDown; the splash's start-up load reads
        // from it.
        server = TestDevice.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SplashScreen launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher entry is not the splash, since the helper then
        // builds SplashScreen from that intent.
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // peekNextStartedActivity leaves the intent queued, so callers can still take it with
        // getNextStartedActivity; the wait ends only once the splash has started something.
        TestDevice.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    @Test
    public void launcherLoadsFromTheServerThenOpensMainActivity() throws Exception {
        SplashScreen splash = launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it hands over to MainActivity.
        assertTrue(splash.isFinishing());

        BibleDbHelper database = splash.database;
        // The load stores one config row holding the banner unit id, two Bible detail rows for
        // index 0 and twelve quiz items, the first being the ark question.
        assertEquals("banner-unit", database.getConfigs().get(0).bannerAdId);
        assertEquals(1, database.getConfigs().size());
        assertEquals(2, database.getBibleDetails(0).size());
        assertEquals(12, database.getQuizItems().size());
        assertEquals("Who built the ark?", database.getQuizItems().get(0).question);
        // The first Bible's file is on disk after the load.
        assertTrue(SplashScreen.bibleFile(1).exists());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ExpandableListView drawer = main.findViewById(R.id.expandableList);
        // The drawer has one group for each entry of R.array.sections.
        assertEquals(main.getResources().getStringArray(R.array.sections).length, drawer.getExpandableListAdapter().getGroupCount());
        saveScreen(main.getWindow().getDecorView(), new File("target/main-activity.png"));
    }

    @Test
    public void theFirstStartSetsTheDailyVerseAlarm() throws Exception {
        launch();
        // This is null, and the next line then fails, if start-up scheduled no alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        // The alarm repeats once a day and targets NotificationReceiverBible.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(NotificationReceiverBible.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void offlineTheSplashOpensMainActivityOnlyWithABibleFile() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the splash.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Runs everything the splash posts within two seconds of simulated time; in that span it
        // must start nothing, stay open, show the toast and store no config.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.database.getConfigs().isEmpty());

        // With a Bible file in place and the network still off, a start from the launcher now
        // reaches MainActivity.
        TestDevice.installBible(RuntimeEnvironment.getApplication(), "1");
        splash = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whereTheAppsDataIsNotUnderDataDataTheSplashStillStartsAndSaysSo() throws Exception {
        // e.g. a second user's or a work profile's copy of the app: its /data/data/<package> is not there.
        Files.delete(Paths.get(Environment.getDataDirectory() + "" + Environment.getDataDirectory(), RuntimeEnvironment.getApplication().getPackageName()));
        // With that directory removed the splash still comes up; the test waits for any toast,
        // then expects the connection message with the splash left open.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TestDevice.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
    }

    private static void saveScreen(View view, File file) throws Exception {
        // 720 by 1280 pixels is the 360dp by 640dp screen of the class's qualifiers at xhdpi's 2x
        // density, so the view is laid out as on that screen before drawing.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the try block closes the
            // stream, and a missing target directory makes FileOutputStream throw.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
