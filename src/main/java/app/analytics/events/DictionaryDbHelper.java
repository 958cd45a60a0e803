/*
 * Manages a prebuilt dictionary SQLite file. It copies the file from the app's external files
 * directory into databasePath when no copy exists there, opens that copy read-write into the
 * database field, and runs prefix searches on its ZWORDS table. The expected order is
 * checkAndCopyDatabase, then openDatabase, then searchWords, because searchWords queries the
 * database field and only openDatabase sets it. The SQLiteOpenHelper base class opens its own
 * database through the helper, and close shuts both that database and the separately opened copy.
 */
package app.analytics.events;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import app.quiz.model.Translation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DictionaryDbHelper extends SQLiteOpenHelper {

    // Directory the database copy is kept in; the file name is appended directly.
    public String databasePath = "" + Environment.getDataDirectory()+ Environment.getDataDirectory()+"/com.galvitro.swahilibible.bibliatakatifu/files";

    /**
     * The file name is appended to databasePath with no separator, both in the existence check and
     * in the copy target.
     */
    private static final String DATABASE_NAME = "KJVBibleDictionary.sqlite";
    private static final int DATABASE_VERSION = 1;
    public String tableName = "ZWORDS";
    public SQLiteDatabase database;

    public Context context;
    public DictionaryDbHelper(Context context ){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        try {
            this.context = context;
            // Opening here makes the base class create its own database and run onCreate on first
            // use. Failures are only printed, so the object is still constructed.
            this.getReadableDatabase();
            this.getWritableDatabase();
        }catch (Exception ne){
            ne.printStackTrace();
        }

    }




    // Finds words starting with the given text
    public ArrayList<Translation> searchWords(String word){

        final ArrayList<Translation> translations = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM "+ tableName +" where ZWORD like ?";
            // The word is bound as a parameter with % appended, so LIKE matches it as a prefix:
            // "mun" finds every ZWORD that starts with mun, ignoring ASCII case. An empty word
            // matches every row, and any % or _ inside the word also acts as a wildcard.
            cursor = database.rawQuery(query, new String[]{word + "%"});

            // An empty result skips the loop and returns an empty list.
            if (cursor.moveToFirst()) {
                do {
                    Translation translation = new Translation();
                    // ZDESCR goes into meaning and ZWORD into term.
                    translation.meaning = cursor.getString(cursor.getColumnIndex("ZDESCR"));
                    translation.term = cursor.getString(cursor.getColumnIndex("ZWORD"));
                    String id = cursor.getString(cursor.getColumnIndex("ZWORDID"));

                    translations.add(translation);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e) {
            // Any failure is printed, and the rows collected before it are still returned.
            e.printStackTrace();
            if(cursor != null) {
                cursor.close();
            }
        }
        return translations;
    }
    /**
     * Copies the database from the external files directory if no copy exists yet.
     * */
    public void checkAndCopyDatabase() throws IOException {
        try {
            // If the copy target already exists, nothing is copied, so an existing file is never
            // refreshed.
            boolean dbExist = new File(databasePath + DATABASE_NAME).exists();
            if(!dbExist){
                try {
                    copyDatabase();
                } catch (IOException e) {
                    // The IOException is turned into an Error, and the outer catch of Exception
                    // does not catch an Error, so it escapes to the caller. Other exceptions are
                    // only logged.
                    throw new Error("Error copying database");
                }
            }
        } catch (Exception e) {
            Log.d("Error in CreateDataBase", e.getMessage());
        }
    }

    // Opens the copied database for reading and writing
    public void openDatabase() {

        try {
            // On failure the error is logged and the database field keeps its previous value.
            database = SQLiteDatabase.openDatabase(databasePath + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }catch (Exception ne){
            Log.d("Error in OpenDataBase", ne.getMessage());
        }
    }

    // Copies the database from external files directory to application package directory
    public final void copyDatabase() throws IOException {

        OutputStream output;
        InputStream input;

        // The source is opened before the target, so a missing source throws FileNotFoundException
        // before any target file is created.
        input = new FileInputStream(context.getExternalFilesDir(null) + "/" + DATABASE_NAME);
        try {
            output = new FileOutputStream(databasePath + DATABASE_NAME);
            try {
                // Transfer bytes from Input to output
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the stream, which ends the loop. Each pass writes
                // only the bytes actually read, up to 1024.
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
                output.flush();
                // Both streams are closed whether or not the copy succeeds.
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }

    }

    @Override
    public synchronized void close() {

        // Closes the directly opened copy first, then the helper's own database.
        if(database != null)
            database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.d("SQLiteDatabase","OnCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only an old version below 1 enters this branch. It opens the copy when no database is
        // passed in, then closes the database field and logs any error.
        if(oldVersion<1) {
            try {
                // open new database
                if(sqLiteDatabase == null) {
                    this.openDatabase();
                }
                try {
                    if(database != null)
                        database.close();
                }catch (Exception e){
                    Log.d("Error in CloseDataBase", e.getMessage());
                }
            }catch (Exception ne){
                Log.d("Error DB", ne.getMessage());
            }
        }
    }

}
