/*
 * Reads quotes from a prepackaged SQLite file that is copied from the app's assets to
 * databasePath, returning category names or the quotes of one category. Callers run createDataBase
 * to copy the file when it is missing, then openDatabase to set the shared database field that
 * both query methods read. A query made before openDatabase fails inside its try and returns an
 * empty list. The constructor separately opens the SQLiteOpenHelper's own quotes.sqlite database,
 * and close releases both handles.
 */
package app.analytics.events;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.quiz.model.Article;

public class QuoteDatabaseHelper extends SQLiteOpenHelper {

    public Context context;
    /**
     * Set by openDatabase and used by both query methods; close closes it but leaves the reference
     * in place.
     */
    public SQLiteDatabase database;

    public String databasePath = "" + Environment.getDataDirectory() + Environment.getDataDirectory() + "/com.galvitro.swahilibible.bibliatakatifu/";
    private String dbName = "quotes.sqlite";
    /**
     * These table and column names are joined into the SQL text directly, while the category value
     * is bound as a parameter.
     */
    public String categoryTable = "Quotes_Category", quotesTable = "Quotes", columnName = "Category";

    /**
     * Copies the asset only when no file exists at databasePath plus dbName, so an existing file
     * is kept. A copy IOException is turned into an Error, which the outer catch of Exception does
     * not stop, so it reaches the caller; other exceptions are logged.
     */
    public void createDataBase () throws IOException {
        try {
            File file = new File (databasePath + dbName);
            if (!file.exists()) {
                try {
                    copyDatabase();
                } catch (IOException e) {
                    throw new Error("Error copying database");
                }
            }
        } catch (Exception e) {
            Log.d("Error in CreateDataBase", e.getMessage());
        }
    }

    /**
     * Creates no tables; the quote tables are read from the copied file at databasePath.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 1) {
            try {
                if (db == null) {
                    openDatabase();
                }
                try {
                    if (database != null) {
                        database.close();
                    }
                } catch (Exception e) {
                    Log.d("Error in CloseDataBase", e.getMessage());
                }
            } catch (Exception e) {
                Log.d("Error in DB", e.getMessage());
            }
        }
    }

    public void openDatabase() {
        try {
            // Opens read-write with no cursor factory. On failure the error is logged and database
            // keeps its previous value, which is null on first use.
            database = SQLiteDatabase.openDatabase(databasePath + dbName, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            Log.d("Error in OpenDataBase", e.getMessage());
        }
    }

    public QuoteDatabaseHelper(Context context) {
        // Version 1 is given to SQLiteOpenHelper, and the two get calls create or open the
        // helper's own quotes.sqlite file during construction; any failure is only printed.
        super(context, "quotes.sqlite", null, 1);
        try {
            this.context = context;
            getReadableDatabase();
            getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void copyDatabase() throws IOException {
        // Reads the bundled quotes.sqlite asset and writes it byte for byte to databasePath plus
        // dbName, replacing any file there.
        InputStream mInput = context.getAssets().open(dbName);
        try {
            String outFileName = databasePath + dbName;
            OutputStream mOutput = new FileOutputStream(outFileName);
            try {
                // Copies in chunks of up to 1024 bytes; e.g. a 2500-byte asset is read as 1024,
                // 1024 and 452 bytes, and a read returning -1 ends the loop.
                byte[] mBuffer = new byte[1024];
                int mLength;
                while ((mLength = mInput.read(mBuffer)) > 0)
                {
                    mOutput.write(mBuffer, 0, mLength);
                }
                mOutput.flush();
                // Streams are closed whether or not the copy succeeds.
            } finally {
                mOutput.close();
            }
        } finally {
            mInput.close();
        }
    }

    @Override
    public synchronized void close() {
        if(database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * Returns every Category value in Quotes_Category in cursor order; on an error it returns the
     * values gathered up to that point, possibly none.
     */
    public synchronized ArrayList<String> getCategories() {
        ArrayList<String> categoriesList = new ArrayList<String>();
        Cursor cursor = null;
        try
        {
            String query = "SELECT Category FROM  " + categoryTable;
            cursor = database.rawQuery (query, null);
            // moveToFirst is false for an empty result, so the do-while body never reads a missing
            // row.
            if (cursor.moveToFirst()) {
                do{
                    // A missing column makes getColumnIndex return -1, getString then throws, and
                    // the catch returns the list built so far.
                    String category = cursor.getString(cursor.getColumnIndex(columnName));
                    categoriesList.add(category);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }

        return categoriesList;
    }

    /**
     * Builds one Article for each Quotes row whose Category equals the argument, which is bound
     * through the ? placeholder so it is not parsed as SQL.
     */
    public synchronized ArrayList<Article> getQuotesByCategory(String category)
    {
        ArrayList<Article> quotesByCategory = new ArrayList<Article>();
        Cursor cursor = null;
        try
        {
            String query = "select * from " + quotesTable + "  where  " + columnName + " = ?";
            cursor = database.rawQuery(query, new String[]{category});
            if (cursor.moveToFirst()) {
                do {

                    Article article = new Article();

                    cursor.getString(cursor.getColumnIndex("Category"));
                    String quoteText = cursor.getString(cursor.getColumnIndex("KJV"));
                    cursor.getString(cursor.getColumnIndex("WEB"));
                    String quoteBook = cursor.getString(cursor.getColumnIndex("Book"));
                    String quoteChapter = cursor.getString(cursor.getColumnIndex("Chapter"));
                    String quoteVerse = cursor.getString(cursor.getColumnIndex("Verse"));
                    cursor.getString(cursor.getColumnIndex("Bookmark"));

                    // Only the text, book, chapter and verse are set on each Article; chapter and
                    // verse are stored as strings.
                    article.quoteText = quoteText;
                    article.quoteBook = quoteBook;
                    article.quoteChapter = quoteChapter;
                    article.quoteVerse = quoteVerse;
                    quotesByCategory.add(article);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }

        return quotesByCategory;
    }
}
