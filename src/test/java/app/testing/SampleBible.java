package app.testing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;
import app.storage.sqlite.BibleDbHelper;

/**
 * Test set-up: forgets the singletons an earlier test left, and installs the sample Bible
 * (stubs/server/data/bible.sql) where the app keeps the Bible with the given id.
 */
public class SampleBible {

    public static void reset() {
        SettingsStore.instance = null;
        BibleDbHelper.instance = null;
        BibleDbHelper.database = null;
    }

    public static File install(Context context, String bibleId) throws Exception {
        SettingsStore.getInstance(context).putString("bible_db_path", bibleId);
        File file = new File(new BibleDatabaseHelper(context).databasePath, "bible.sqlite");
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        String sql = new String(Files.readAllBytes(Paths.get("stubs/server/data/bible.sql")), StandardCharsets.UTF_8);
        for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";\n")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
        db.close();
        return file;
    }
}
