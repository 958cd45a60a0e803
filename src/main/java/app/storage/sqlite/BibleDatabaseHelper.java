/*
 * Manages a prebuilt SQLite file, "bibledb.sqlite". It copies the file from the app's assets into
 * DB_PATH when it is missing, opens it read-write into myDataBase, and creates the "praiseofday"
 * table if needed. The query methods read random rows of "praise", or every row of the daily
 * table, into Attempt objects. saveVerse updates or inserts a daily row keyed by all four of its
 * values, and deleteOldestDailyVerse removes the rows with the smallest date. Call
 * createDatabaseIfMissing and then openDatabase before any query, because each query goes through
 * myDataBase and its failures are only printed.
 */
package app.storage.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import app.quiz.model.Attempt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Opens a bundled SQLite file copied from assets rather than a schema built in onCreate; verse
 * rows map onto Attempt fields (book to bookIndex, chapter to chapterIndex, verse to
 * verseIndex).
 */
public class BibleDatabaseHelper extends SQLiteOpenHelper {

    // Environment.getDataDirectory() is "/data", so this yields /data/data/<package>/
    public String DB_PATH = "" + Environment.getDataDirectory() + Environment.getDataDirectory()
            + "/com.galvitro.swahilibible.bibliatakatifu/";
    /**
     * Source table for the random verse queries; its rows must have book_num, chapter_num and
     * verse_num columns.
     */
    public String VERSE_TABLE = "praise";
    public String DAILY_VERSE_TABLE = "praiseofday";

    /**
     * A connection separate from the SQLiteOpenHelper one; only openDatabase sets it, and close()
     * closes both.
     */
    public SQLiteDatabase myDataBase;

    public Context myContext;

    public BibleDatabaseHelper(Context context) {

        // Version 1 with an empty onCreate, so SQLiteOpenHelper's own file gets no schema from
        // this class. The two get calls below go through that connection, and any failure is
        // printed while the object is still built.
        super(context, "bibledb.sqlite", null, 1);
        try {
            myContext = context;
            this.getReadableDatabase();
            this.getWritableDatabase();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createDatabaseIfMissing() {
        try {

            File dbFile = new File(DB_PATH + "bibledb.sqlite");
            // Only the file's presence is checked, so an existing but incomplete file is kept and
            // not copied again.
            boolean dbExist = dbFile.exists();

            if (!dbExist) {
                try {
                    copyDatabaseFromAssets();
                } catch (IOException e) {
                    // java.lang.Error is not an Exception, so the catch below does not stop it,
                    // and a failed copy reaches the caller.
                    throw new Error("Error copying database");
                }
            }
        } catch (Exception e) {
            Log.d("Error in CreateDataBase", e.getMessage());

        }
    }


    public void openDatabase() {
        try {
            String myPath = DB_PATH + "bibledb.sqlite";

            // OPEN_READWRITE without a create flag fails if the file is absent; the exception is
            // logged and myDataBase keeps its old value.
            myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
            // This runs on every open; IF NOT EXISTS makes repeat opens leave the table and its
            // rows alone.
            myDataBase.execSQL("CREATE TABLE IF NOT EXISTS " + DAILY_VERSE_TABLE
                    + " (book_num INTEGER,chapter_num INTEGER,verse_num INTEGER,currentdate LONG,notes TEXT) ");
        } catch (Exception e) {
            Log.d("Error in OpenDataBase", e.getMessage());

        }
    }

    /**
     * Streams the asset in 1024-byte chunks; a read of 0 or -1 ends the loop. Both streams are
     * closed also when a read or write throws.
     */
    public final void copyDatabaseFromAssets() throws IOException {

        InputStream myInput = myContext.getAssets().open("bibledb.sqlite");
        try {

            // FileOutputStream without append replaces whatever is already at the target path.
            String outFileName = DB_PATH + "bibledb.sqlite";
            OutputStream myOutput = new FileOutputStream(outFileName);
            try {

                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
            } finally {
                myOutput.close();
            }
        } finally {
            myInput.close();
        }

    }

    @Override
    public synchronized void close() {
        // Closes the connection from openDatabase, then the helper's own connection through
        // super.close().
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        // Only an old version below 1 is handled: when db is null it opens the file first, then
        // closes myDataBase. Errors are logged.
        if (oldVersion < 1) {
            try {
                if (db == null) {
                    this.openDatabase();
                }

                try {
                    if (myDataBase != null) {
                        this.myDataBase.close();
                    }
                } catch (Exception e) {
                    Log.d("Error in CloseDataBase", e.getMessage());
                }
            } catch (Exception e) {
                Log.d("Error in DB", e.getMessage());

            }
        }

    }

    public synchronized ArrayList<Attempt> getRandomVerses(int count) {
        ArrayList<Attempt> verses = new ArrayList<Attempt>();
        String fetchQuery = "";
        Cursor c = null;
        try {
            // count is placed straight into the SQL, so 3 gives "SELECT * FROM praise ORDER BY
            // RANDOM() LIMIT 3". In SQLite a negative LIMIT means no limit, so every row comes
            // back.
            fetchQuery = "SELECT * FROM " + VERSE_TABLE + " ORDER BY RANDOM() LIMIT " + count;

            c = myDataBase.rawQuery(fetchQuery, null);
            // An empty result skips the loop and returns an empty list; any exception also returns
            // whatever was collected up to that point.
            if (c.moveToFirst()) {

                do {
                    Attempt verse = new Attempt();
                    verse.bookIndex = c.getInt(c.getColumnIndex("book_num"));
                    verse.chapterIndex = c.getInt(c.getColumnIndex("chapter_num"));
                    verse.verseIndex = c.getInt(c.getColumnIndex("verse_num"));

                    verses.add(verse);

                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return verses;
    }

    public synchronized ArrayList<Attempt> getDailyVerses() {
        ArrayList<Attempt> verses = new ArrayList<Attempt>();
        String fetchQuery = "";
        Cursor c = null;
        try {
            // Reads every daily row with no ORDER BY, so the order is whatever SQLite returns.
            // currentdate is copied into timestamp.
            fetchQuery = "SELECT * FROM  " + DAILY_VERSE_TABLE;

            c = myDataBase.rawQuery(fetchQuery, null);
            if (c.moveToFirst()) {

                do {
                    Attempt verse = new Attempt();
                    verse.bookIndex = c.getInt(c.getColumnIndex("book_num"));
                    verse.chapterIndex = c.getInt(c.getColumnIndex("chapter_num"));
                    verse.verseIndex = c.getInt(c.getColumnIndex("verse_num"));
                    verse.timestamp = c.getLong(c.getColumnIndex("currentdate"));
                    verses.add(verse);

                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (c != null) {
                c.close();
            }
        }
        return verses;
    }

    /**
     * Same query as getRandomVerses, except that each Attempt gets the current time in
     * milliseconds as its timestamp when it is built.
     */
    public synchronized ArrayList<Attempt> fetchRandomVersesWithDate(int count) {

        ArrayList<Attempt> versesWithDate = new ArrayList<Attempt>();
        String fetchQuery = "";
        Cursor c = null;
        try {
            fetchQuery = "SELECT * FROM " + VERSE_TABLE + " ORDER BY RANDOM() LIMIT " + count;

            c = myDataBase.rawQuery(fetchQuery, null);
            if (c.moveToFirst()) {

                do {
                    Attempt verseWithDate = new Attempt();
                    verseWithDate.bookIndex = c.getInt(c.getColumnIndex("book_num"));
                    verseWithDate.chapterIndex = c.getInt(c.getColumnIndex("chapter_num"));
                    verseWithDate.verseIndex = c.getInt(c.getColumnIndex("verse_num"));
                    verseWithDate.timestamp = new Date().getTime();
                    versesWithDate.add(verseWithDate);

                } while (c.moveToNext());
            }
            c.close();
            if (versesWithDate.contains(getDailyVerses())) {
                fetchRandomVersesWithDate(count);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return versesWithDate;
    }

    public synchronized long saveVerse(Attempt verse) {
        long verseId = 0;
        Cursor cursor = null;
        ContentValues cv = new ContentValues();
        cv.put("book_num", verse.bookIndex);
        cv.put("chapter_num", verse.chapterIndex);
        cv.put("verse_num", verse.verseIndex);
        cv.put("currentdate", verse.timestamp);

        try {
            // The four values are numbers put straight into the text, so the query finds rows that
            // exactly match book, chapter, verse and timestamp.
            String selectQuery = "select * from " + DAILY_VERSE_TABLE + " where book_num = " + verse.bookIndex + " AND chapter_num = " + verse.chapterIndex + " AND verse_num = " + verse.verseIndex + " AND currentdate  = " + verse.timestamp;

            cursor = myDataBase.rawQuery(selectQuery, null);

            // A match is updated with the same four values and returns the number of changed rows,
            // for example 1. Otherwise insert returns the new row id, or -1 if it fails. The
            // method returns 0 if an exception is thrown.
            if (cursor.moveToFirst()) {
                cursor.close();
                verseId = myDataBase
                        .update(DAILY_VERSE_TABLE, cv, "book_num = ? AND chapter_num = ? AND verse_num = ? AND currentdate = ?",
                                new String[]{String.valueOf(verse.bookIndex), String.valueOf(verse.chapterIndex), String.valueOf(verse.verseIndex), String.valueOf(verse.timestamp)});
            } else {
                cursor.close();
                verseId = myDataBase.insert(DAILY_VERSE_TABLE, null, cv);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return verseId;
    }

    /**
     * Removes the daily rows of the oldest day.
     */
    public synchronized void deleteOldestDailyVerse() {
        try {
            // The subquery matches one exact currentdate value, so it removes every row with the
            // smallest timestamp, and rows with other timestamps remain even from the same day. On
            // an empty table nothing is deleted.
            String deleteQuery = "DELETE FROM " + DAILY_VERSE_TABLE
                    + " WHERE currentdate = (SELECT MIN(currentdate) FROM " + DAILY_VERSE_TABLE + ")";
            myDataBase.execSQL(deleteQuery);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
