package app.testing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;
import app.storage.sqlite.BibleDbHelper;
import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.SplashScreen;
import server.BibleServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test set-up for the app as a device holds it: the singletons an earlier test left are
 * forgotten, the app's /data/data/<package> folder is this test's app data folder, the sample
 * Bible can be installed, and the server stand-in runs on 127.0.0.1.
 */
public class TestDevice {

    public static void reset() throws Exception {
        // Otherwise each singleton would keep the settings and database of the test that created
        // it.
        SettingsStore.instance = null;
        BibleDbHelper.instance = null;
        BibleDbHelper.database = null;
        Context context = RuntimeEnvironment.getApplication();
        // createSymbolicLink fails when the path already exists, so the link is deleted and made
        // again on every reset. It points at this test's data folder.
        Path appData = Paths.get(Environment.getDataDirectory() + "" + Environment.getDataDirectory(), context.getPackageName());
        // Creates the parent so the link can also be made on a fresh run.
        Files.createDirectories(appData.getParent());
        Files.deleteIfExists(appData);
        Files.createSymbolicLink(appData, context.getDataDir().toPath());
    }

    public static BibleServer startServer() throws Exception {
        // Port 0 lets the system pick a free port. server.base carries the resulting address into
        // both properties.
        BibleServer server = new BibleServer(0, Paths.get("stubs/server/data")).start();
        System.setProperty("bible.server", server.base);
        System.setProperty("places.server", server.base);
        return server;
    }

    /** Starts the app from its splash (the server stand-in must be running) and returns MainActivity. */
    public static MainActivity startApp() throws Exception {
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Waits until the splash has asked to start its next activity.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // MainActivity is built from the splash's own intent, with whatever extras it set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Installs the sample Bible (stubs/server/data/bible1.sql) as the Bible with this id. */
    public static File installBible(Context context, String bibleId) throws Exception {
        // The id goes into settings before the helper is built, and the file is placed under that
        // helper's databasePath.
        SettingsStore.getInstance(context).putString("bible_db_path", bibleId);
        File file = new File(new BibleDatabaseHelper(context).databasePath, "bible.sqlite");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        String sql = new String(Files.readAllBytes(Paths.get("stubs/server/data/bible1.sql")), StandardCharsets.UTF_8);
        // Whole-line "--" comments are removed first. Statements are then split at a semicolon
        // that ends a line, so a semicolon inside a line stays in its statement. Empty pieces,
        // such as the one after the last statement, are skipped.
        for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";\n")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
        db.close();
        return file;
    }

    /** Runs the main looper (and so the app's background tasks' results) until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds, each advancing the looper 50 ms and sleeping 20 ms so background
        // threads can progress: 10 s of looper time and 4 s of real time in all. It returns
        // without failing if the condition never holds, so callers check afterwards.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
