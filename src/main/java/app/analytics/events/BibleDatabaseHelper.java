/*
 * Provides every read and write that an Android Bible reader makes against one SQLite file. The
 * reads cover verse text, search, books, random verses and calendar entries, and the user data
 * covers bookmarks, notes, highlights, search history, reminders, last-read verses, chapters read
 * and fonts. The constructor works out databasePath from the data directory and a stored
 * preference. openDatabase then opens that file into the shared handle, and createTables adds any
 * user tables the file lacks. Each query method builds its SQL, steps a Cursor and copies named
 * columns into plain model objects, closing the cursor in a finally block. Methods with a try
 * print failures and return an empty list, "", 0 or false, while the few without one let
 * exceptions reach the caller.
 */
package app.analytics.events;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import app.quiz.model.Attempt;
import app.quiz.model.Chapter;
import app.quiz.model.Credit;
import app.quiz.model.Note;
import app.quiz.model.Profile;
import app.quiz.model.QuizSummary;
import app.quiz.model.Question;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Helper around the bundled bible.sqlite file. Nearly every method reads or writes through the
 * public `database` field, which only openDatabase assigns, so it has to be called before them.
 * Only clearSearchHistory, deleteReminder, deleteOldVerseOfDayRows and createTables open it
 * themselves when it is null. Verse-shaped rows are carried in Attempt objects with a fixed
 * mapping: bookIndex is book_num, chapterIndex is chapter_num, verseIndex is verse_num
 * and verseBody is content.
 */
public class BibleDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Opened read-write on databasePath plus bible.sqlite. This is a second handle, apart from the
     * one SQLiteOpenHelper manages through getReadableDatabase and getWritableDatabase. Queries
     * here go through this field and never through the helper's handle. close() shuts this field's
     * handle before the helper's own.
     */
    public SQLiteDatabase database;

    /**
     * Assigned inside the constructor's try before any call that can throw. It is kept so the
     * constructor and hasHighlight can reach SettingsStore for the bible_db_path preference.
     */
    public Context context;
    /**
     * Table-name fields are pasted straight into SQL text, so each value must be a plain SQLite
     * identifier. Changing one renames the table for every query built from the field. A few
     * queries spell their table out instead: verse and book in the lookup methods, and verseofday
     * inside deleteOldVerseOfDayRows's subquery.
     */
    public String bookTable;
    public String bookmarkTable;
    public String calendarTable;
    public String chapterReadTable;
    public String christianCalendarTable;
    public String databasePath;
    public String fontTable;
    /**
     * Appears only in onUpgrade, which drops it. Every highlight read and write uses
     * verseHighlightTable, a different name.
     */
    public String highlightVerseTable;
    public String historyTable;
    public String lastReadTable;
    /**
     * Row count used only by getBooks: bookType 2 returns up to this many book rows and bookType 1
     * skips this many. searchVerses writes its own literal 39 instead of reading this field, so
     * changing the field alone does not move the search split.
     */
    public int limit;
    public String notesTable;
    public String reminderTable;
    public String verseHighlightTable;
    /**
     * Only createTables refers to this table, creating it with a notification_status column. No
     * method here reads from it or writes to it.
     */
    public String verseNotificationTable;
    public String verseOfDayTable;

    public BibleDatabaseHelper(Context context) {
        // Version 1 is fixed here, so SQLiteOpenHelper calls onUpgrade only if this number is
        // raised and the stored version is lower.
        super(context, "bible.sqlite", null, 1);
        this.databasePath = "";
        this.bookTable = "book";
        this.bookmarkTable = "bookmark";
        this.notesTable = "notes";
        this.calendarTable = "calendar";
        this.verseOfDayTable = "verseofday";
        this.historyTable = "history";
        this.reminderTable = "reminder";
        this.lastReadTable = "lastRead";
        this.chapterReadTable = "chapterRead";
        this.verseNotificationTable = "verse_notification";
        this.highlightVerseTable = "highlight_verse";
        this.christianCalendarTable = "christian_calendar";
        this.fontTable = "font_table";
        this.verseHighlightTable = "verse_highlight";
        this.limit = 39;
        try {
            this.context = context;
            // Asking for both handles makes the helper create or open its own bible.sqlite under
            // the app's default database directory, calling onCreate the first time the file is
            // made. Neither returned handle is kept; the database field stays null until
            // openDatabase runs.
            getReadableDatabase();
            getWritableDatabase();
            // databasePath joins four parts: the data directory text twice, then a fixed databases
            // folder, then the stored bible_db_path subfolder, then a trailing slash. openDatabase
            // only appends the file name. If reading the settings throws, the catch leaves
            // databasePath at the empty string set before the try.
            String databaseDirectory = String.valueOf(Environment.getDataDirectory());
            String dataDirectory = String.valueOf(Environment.getDataDirectory());
            SettingsStore settingsStore = SettingsStore.getInstance(this.context);
            String defaultPath = DefaultSettings.defaultDbPath;
            // The same preference key and default are read again in hasHighlight, where the value
            // is bound as the bible_category_id argument.
            String storedPath = settingsStore.prefs.getString("bible_db_path", defaultPath);
            this.databasePath = databaseDirectory + dataDirectory + "/com.galvitro.swahilibible.bibliatakatifu/databases/" + storedPath + "/";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every notes row matching the verse's book, chapter and verse numbers and returns
     * delete's row count, 0 when none match. There is no try block and no synchronized modifier,
     * so a SQL error or a null database field is thrown to the caller rather than logged.
     */
    public int deleteNote(Attempt note) {
        String table = this.notesTable;
        // Each int becomes text for the bind arguments. Their order here (book, verse, chapter)
        // must match the order of the placeholders in the where clause below, or the numbers land
        // in the wrong columns.
        StringBuilder bookArg = new StringBuilder("");
        bookArg.append(note.bookIndex);
        StringBuilder verseArg = new StringBuilder("");
        verseArg.append(note.verseIndex);
        StringBuilder chapterArg = new StringBuilder("");
        chapterArg.append(note.chapterIndex);

        return this.database.delete(table, "book_num=? AND verse_num=? AND chapter_num=?", new String[]{
                bookArg.toString(), verseArg.toString(),
                chapterArg.toString()
        });
    }

    /**
     * Matches on book_num, verse_num and chapter_num the same way deleteNote does. Any exception,
     * including a null database field, is printed and reported as 0 deleted rows, which a caller
     * cannot tell apart from no matching bookmark.
     */
    public synchronized long deleteBookmark(Attempt bookmark) {
        long bookmarkDeleted;

        try {
            StringBuilder bookArg = new StringBuilder();
            bookArg.append(bookmark.bookIndex);
            StringBuilder verseArg = new StringBuilder();
            verseArg.append(bookmark.verseIndex);
            StringBuilder chapterArg = new StringBuilder();
            chapterArg.append(bookmark.chapterIndex);
            bookmarkDeleted = this.database.delete(this.bookmarkTable, "book_num=? AND verse_num=? AND chapter_num=?", new String[]{bookArg.toString(), verseArg.toString(), chapterArg.toString()});
        } catch (Exception exception) {
            exception.printStackTrace();
            bookmarkDeleted = 0L;
        }

        return bookmarkDeleted;
    }

    public synchronized boolean hasNote(Attempt note) {
        Cursor notes = null;

        try {
            // The three ints are pasted into the where clause instead of bound, so no argument
            // array is passed. moveToFirst is true when at least one notes row matches. The return
            // inside try still runs the finally block, so the cursor is closed on every exit.
            String noteQuery = "select * from " + this.notesTable + " where book_num = " + note.bookIndex
                    + " AND chapter_num = " + note.chapterIndex + " AND verse_num = " + note.verseIndex;
            notes = this.database.rawQuery(noteQuery, null);
            return notes.moveToFirst();
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        } finally {
            if (notes != null) {
                notes.close();
            }
        }
    }

    /**
     * Same pattern as hasNote, run against the bookmark table. An exception yields false, so a
     * failed query reads to the caller as not bookmarked.
     */
    public synchronized boolean isBookmarked(Attempt bookmark) {
        Cursor bookmarks = null;

        try {
            String bookmarkQuery = "select * from " + this.bookmarkTable + " where book_num = " + bookmark.bookIndex
                    + " AND chapter_num = " + bookmark.chapterIndex + " AND verse_num = " + bookmark.verseIndex;
            bookmarks = this.database.rawQuery(bookmarkQuery, null);
            return bookmarks.moveToFirst();
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        } finally {
            if (bookmarks != null) {
                bookmarks.close();
            }
        }
    }

    /**
     * Returns every lastRead row, newest first. insertLastRead never merges rows, so a verse read
     * three times appears three times. If an exception stops the loop, the list keeps the rows
     * copied before it and is still returned.
     */
    public synchronized ArrayList<Attempt> getLastRead() {
        ArrayList<Attempt> results = new ArrayList<>();
        Cursor lastReadCursor = null;

        try {
            // currentdate holds the milliseconds insertLastRead stamped, so DESC puts the latest
            // insert first; rows with equal currentdate come in no defined order.
            String lastReadQuery = "select * from " + this.lastReadTable + " order by currentdate DESC";
            lastReadCursor = this.database.rawQuery(lastReadQuery, null);
            if (lastReadCursor.moveToFirst()) {
                do {
                    Attempt lastReadItem = new Attempt();
                    // getColumnIndex returns -1 for a column the table lacks, and reading index -1
                    // throws, which ends the loop in the catch. The column names here must match
                    // the lastRead layout createTables defines.
                    lastReadItem.bookIndex = lastReadCursor.getInt(lastReadCursor.getColumnIndex("book_num"));
                    lastReadItem.chapterIndex = lastReadCursor.getInt(lastReadCursor.getColumnIndex("chapter_num"));
                    lastReadItem.verseIndex = lastReadCursor.getInt(lastReadCursor.getColumnIndex("verse_num"));
                    lastReadItem.verseBody = lastReadCursor.getString(lastReadCursor.getColumnIndex("content"));
                    results.add(lastReadItem);
                } while (lastReadCursor.moveToNext());
            }

            lastReadCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (lastReadCursor != null) {
                lastReadCursor.close();
            }
        } finally {
            if (lastReadCursor != null) {
                lastReadCursor.close();
            }
        }

        return results;
    }

    /**
     * Bookmarks in descending order of the table's timestamp column. saveBookmark writes only
     * book_num, chapter_num, verse_num and content, so it writes no timestamp value of its own.
     */
    public synchronized ArrayList<Attempt> getBookmarks() {
        ArrayList<Attempt> results = new ArrayList<>();
        Cursor bookmarks = null;

        try {
            String bookmarkQuery = "select * from " + this.bookmarkTable + " order by timestamp DESC";
            bookmarks = this.database.rawQuery(bookmarkQuery, null);
            if (bookmarks.moveToFirst()) {
                do {
                    Attempt bookmark = new Attempt();
                    bookmark.bookIndex = bookmarks.getInt(bookmarks.getColumnIndex("book_num"));
                    bookmark.chapterIndex = bookmarks.getInt(bookmarks.getColumnIndex("chapter_num"));
                    bookmark.verseIndex = bookmarks.getInt(bookmarks.getColumnIndex("verse_num"));
                    bookmark.verseBody = bookmarks.getString(bookmarks.getColumnIndex("content"));
                    results.add(bookmark);
                } while (bookmarks.moveToNext());
            }

            bookmarks.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (bookmarks != null) {
                bookmarks.close();
            }
        } finally {
            if (bookmarks != null) {
                bookmarks.close();
            }
        }

        return results;
    }

    // Saves a search keyword to the search history
    public synchronized long saveSearchKeyword(String searchKeyword) {
        // The keyword and the current time in milliseconds go into both the update and the insert
        // paths. A repeated search therefore keeps one row per keyword and only moves its
        // timestamp forward.
        ContentValues values = new ContentValues();
        values.put("search_keyword", searchKeyword);
        values.put("timestamp", System.currentTimeMillis());
        Cursor textSearch = null;

        try {
            String searchQuery = "select * from " + this.historyTable + " where search_keyword = ?";
            // Exact match on the stored keyword, bound as an argument, which under SQLite's
            // default binary collation is case-sensitive. Result: update's row count when a row is
            // found, otherwise insert's new row id (or -1 if SQLite rejects it). A caught
            // exception gives 0.
            textSearch = this.database.rawQuery(searchQuery, new String[]{String.valueOf(searchKeyword)});
            if (textSearch.moveToFirst()) {
                return this.database.update(this.historyTable, values, "search_keyword = ?", new String[]{String.valueOf(searchKeyword)});
            }
            return this.database.insert(this.historyTable, null, values);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (textSearch != null) {
                textSearch.close();
            }
        }

        return 0L;
    }

    // Queries the search history saved in the database
    public synchronized ArrayList<Credit> getSearchHistory() {
        // Returns every history row. With no ORDER BY the order is whatever SQLite returns, not
        // recency, so a caller needing newest first must sort on timestamp. timestamp is read with
        // getString, so the millisecond count saveSearchKeyword stored comes back as its decimal
        // text, for example 1234 as "1234".
        ArrayList<Credit> recentSearches = new ArrayList<>();
        Cursor recentSearchesResults = null;

        try {
            String searchQuery = "SELECT * FROM " + this.historyTable;
            recentSearchesResults = this.database.rawQuery(searchQuery, null);
            if (recentSearchesResults.moveToFirst()) {
                do {
                    Credit recentSearch = new Credit();
                    recentSearch.keyword = recentSearchesResults.getString(recentSearchesResults.getColumnIndex("search_keyword"));
                    recentSearch.timestamp = recentSearchesResults.getString(recentSearchesResults.getColumnIndex("timestamp"));
                    recentSearches.add(recentSearch);
                } while (recentSearchesResults.moveToNext());
            }

            recentSearchesResults.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (recentSearchesResults != null) {
                recentSearchesResults.close();
            }
        } finally {
            if (recentSearchesResults != null) {
                recentSearchesResults.close();
            }
        }

        return recentSearches;
    }

    // Clears the last read verses
    public synchronized void clearLastRead() {
        // A null where clause deletes every lastRead row. A failure, including a null database
        // field, is printed and otherwise ignored.
        try {
            this.database.delete(this.lastReadTable, null, null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opens the database when the field is null, then deletes every history row. execSQL runs
     * outside any try, so a SQL error reaches the caller instead of being printed.
     */
    public synchronized void clearSearchHistory() {
        if (this.database == null) {
            openDatabase();
            this.database.execSQL("delete from " + this.historyTable);
        } else {
            this.database.execSQL("delete from " + this.historyTable);
        }
    }

    /**
     * Font rows: the name column goes into name and link into link.
     */
    public synchronized ArrayList<Note> getFonts() {
        // Returns every font row in storage order. saveFonts updates a row whose name already
        // exists rather than adding another.
        ArrayList<Note> fonts = new ArrayList<>();
        Cursor fontResults = null;

        try {
            String fontQuery = "SELECT * FROM " + this.fontTable;
            fontResults = this.database.rawQuery(fontQuery, null);
            if (fontResults.moveToFirst()) {
                do {
                    Note font = new Note();
                    font.name = fontResults.getString(fontResults.getColumnIndex("name"));
                    font.link = fontResults.getString(fontResults.getColumnIndex("link"));
                    fonts.add(font);
                } while (fontResults.moveToNext());
            }

            fontResults.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (fontResults != null) {
                fontResults.close();
            }
        } finally {
            if (fontResults != null) {
                fontResults.close();
            }
        }

        return fonts;
    }

    public void openDatabase() {
        try {
            // Opens read-write without CREATE_IF_NECESSARY, so the file must already exist at
            // databasePath. On failure only the exception message is logged and the field keeps
            // its previous value, which is null on a first call. Methods with a try then print a
            // NullPointerException; those without one throw it.
            this.database = SQLiteDatabase.openDatabase(this.databasePath + "bible.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception exception) {
            Log.d("Error in OpenDataBase", exception.getMessage());
        }
    }

    /**
     * Returns every verseofday row, newest first, with currentdate copied into timestamp as a
     * long. deleteOldVerseOfDayRows trims rows from the other end of this ordering.
     */
    public synchronized ArrayList<Attempt> getVerseOfDay() {
        ArrayList<Attempt> versesOfDay = new ArrayList<>();

        Cursor versesOfDayResults = null;
        try {
            String verseOfDayQuery = "SELECT * FROM " + this.verseOfDayTable + " ORDER BY currentdate DESC";
            versesOfDayResults = this.database.rawQuery(verseOfDayQuery, null);
            if (versesOfDayResults.moveToFirst()) {
                do {
                    Attempt verseOfDay = new Attempt();
                    verseOfDay.bookIndex = versesOfDayResults.getInt(versesOfDayResults.getColumnIndex("book_num"));
                    verseOfDay.chapterIndex = versesOfDayResults.getInt(versesOfDayResults.getColumnIndex("chapter_num"));
                    verseOfDay.verseIndex = versesOfDayResults.getInt(versesOfDayResults.getColumnIndex("verse_num"));
                    verseOfDay.verseBody = versesOfDayResults.getString(versesOfDayResults.getColumnIndex("content"));
                    verseOfDay.timestamp = versesOfDayResults.getLong(versesOfDayResults.getColumnIndex("currentdate"));
                    versesOfDay.add(verseOfDay);
                } while (versesOfDayResults.moveToNext());
            }

            versesOfDayResults.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (versesOfDayResults != null) {
                versesOfDayResults.close();
            }
        } finally {
            if (versesOfDayResults != null) {
                versesOfDayResults.close();
            }
        }

        return versesOfDay;
    }

    /**
     * Reads the calendar table, newest first by its timestamp column, copying date_time, content
     * and userNote into dateTime, eventText and userNote. This table is not among those
     * createTables adds. On a file without it, rawQuery throws and the list comes back empty.
     */
    public synchronized ArrayList<Chapter> getCalendarEntries() {
        ArrayList<Chapter> dailyCalendarEntries = new ArrayList<>();
        Cursor calendarCursor = null;

        try {
            String dailyCalendarQuery = "select * from " + this.calendarTable + " order by timestamp DESC";
            calendarCursor = this.database.rawQuery(dailyCalendarQuery, null);
            if (calendarCursor.moveToFirst()) {
                do {
                    Chapter dailyEntryItem = new Chapter();
                    dailyEntryItem.dateTime = calendarCursor.getString(calendarCursor.getColumnIndex("date_time"));
                    dailyEntryItem.eventText = calendarCursor.getString(calendarCursor.getColumnIndex("content"));
                    dailyEntryItem.userNote = calendarCursor.getInt(calendarCursor.getColumnIndex("userNote"));
                    dailyCalendarEntries.add(dailyEntryItem);
                } while (calendarCursor.moveToNext());
            }

            calendarCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (calendarCursor != null) {
                calendarCursor.close();
            }
        } finally {
            if (calendarCursor != null) {
                calendarCursor.close();
            }
        }

        return dailyCalendarEntries;
    }

    /**
     * Reads christian_calendar rather than the calendar table, with no ORDER BY. The calendarYear
     * column is not copied out.
     */
    public synchronized ArrayList<Chapter> getAllCalendarEntries() {
        ArrayList<Chapter> calendarEntries = new ArrayList<>();
        Cursor calendarResults = null;

        try {
            String calendarQuery = "select * from " + this.christianCalendarTable;
            calendarResults = this.database.rawQuery(calendarQuery, null);
            if (calendarResults.moveToFirst()) {
                do {
                    Chapter calendarEntry = new Chapter();
                    calendarEntry.dateTime = calendarResults.getString(calendarResults.getColumnIndex("date_time"));
                    calendarEntry.eventText = calendarResults.getString(calendarResults.getColumnIndex("content"));
                    calendarEntry.userNote = calendarResults.getInt(calendarResults.getColumnIndex("userNote"));
                    calendarEntries.add(calendarEntry);
                } while (calendarResults.moveToNext());
            }

            calendarResults.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (calendarResults != null) {
                calendarResults.close();
            }
        } finally {
            if (calendarResults != null) {
                calendarResults.close();
            }
        }

        return calendarEntries;
    }

    /**
     * Never returns null. With no matching date_time it returns a fresh empty Chapter, and when
     * several rows share the date the loop overwrites calendarDay so the last row read wins.
     * date_time is compared as exact text, so the argument must be in the same form
     * saveCalendarEntries stored.
     */
    public synchronized Chapter getCalendarEntryByDate(String currentDate) {
        Chapter calendarDay = new Chapter();
        Cursor calendar = null;

        try {
            String query = "select * from " + this.christianCalendarTable + " where date_time = ?";
            calendar = this.database.rawQuery(query, new String[]{String.valueOf(currentDate)});
            if (calendar.moveToFirst()) {
                do {
                    calendarDay = new Chapter();
                    calendarDay.dateTime = calendar.getString(calendar.getColumnIndex("date_time"));
                    calendarDay.eventText = calendar.getString(calendar.getColumnIndex("content"));
                    calendarDay.userNote = calendar.getInt(calendar.getColumnIndex("userNote"));
                } while (calendar.moveToNext());
            }

            calendar.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (calendar != null) {
                calendar.close();
            }
        } finally {
            if (calendar != null) {
                calendar.close();
            }
        }

        return calendarDay;
    }

    public synchronized ArrayList<Chapter> getCalendarEntriesByYear(int currentYear) {
        ArrayList<Chapter> yearlyCalendarEntries = new ArrayList<>();

        Cursor yearlyCursor = null;

        try {
            // The year is wrapped in double quotes. SQLite reads a double-quoted token that names
            // no column as a string literal. Compared with the INTEGER calendarYear column from
            // createTables, the literal is converted to a number, so passing 7 matches a stored 7.
            String yearlyQuery = "select * from " + this.christianCalendarTable + " where calendarYear=\"" + currentYear + "\"";
            yearlyCursor = this.database.rawQuery(yearlyQuery, null);
            if (yearlyCursor.moveToFirst()) {
                do {
                    Chapter yearlyEntry = new Chapter();
                    yearlyEntry.dateTime = yearlyCursor.getString(yearlyCursor.getColumnIndex("date_time"));
                    yearlyEntry.eventText = yearlyCursor.getString(yearlyCursor.getColumnIndex("content"));
                    yearlyEntry.userNote = yearlyCursor.getInt(yearlyCursor.getColumnIndex("userNote"));
                    yearlyCalendarEntries.add(yearlyEntry);
                } while (yearlyCursor.moveToNext());
            }

            yearlyCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (yearlyCursor != null) {
                yearlyCursor.close();
            }
        } finally {
            if (yearlyCursor != null) {
                yearlyCursor.close();
            }
        }

        return yearlyCalendarEntries;
    }

    public synchronized ArrayList<Chapter> getCalendarEntriesByMonth(String month, String year) {
        ArrayList<Chapter> monthlyCalendarEntries = new ArrayList<>();

        Cursor monthlyCursor = null;

        try {
            // strftime('%m') yields a two-digit month and '%Y' a four-digit year, both as text.
            // The month must therefore be zero-padded: "03" matches rows in March while "3"
            // matches none. date_time must be a form SQLite's date functions parse, such as
            // YYYY-MM-DD with an optional time; otherwise strftime returns NULL and the row never
            // matches.
            String monthlyQuery = "SELECT * FROM " + this.christianCalendarTable + " WHERE strftime('%m', date_time) = ?"
                    + " AND strftime('%Y', date_time) = ?";
            monthlyCursor = this.database.rawQuery(monthlyQuery, new String[]{String.valueOf(month), String.valueOf(year)});
            if (monthlyCursor.moveToFirst()) {
                do {
                    Chapter monthlyEntry = new Chapter();
                    monthlyEntry.dateTime = monthlyCursor.getString(monthlyCursor.getColumnIndex("date_time"));
                    monthlyEntry.eventText = monthlyCursor.getString(monthlyCursor.getColumnIndex("content"));
                    monthlyEntry.userNote = monthlyCursor.getInt(monthlyCursor.getColumnIndex("userNote"));
                    monthlyCalendarEntries.add(monthlyEntry);
                } while (monthlyCursor.moveToNext());
            }

            monthlyCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (monthlyCursor != null) {
                monthlyCursor.close();
            }
        } finally {
            if (monthlyCursor != null) {
                monthlyCursor.close();
            }
        }

        return monthlyCalendarEntries;
    }

    // Inserts calendar entries, or updates the entry already stored for the same date
    public synchronized void saveCalendarEntries(List<Chapter> calendarEntries) {
        // Each entry gets its own lookup then update or insert, with no transaction. An exception
        // on one entry is printed and the loop moves on to the next. A null list throws from
        // size() before any try. userNote is written as 0 on both paths, so re-saving a stored
        // date clears its userNote value.
        for (int i = 0; i < calendarEntries.size(); i++) {
            ContentValues calendarContentValues = new ContentValues();
            calendarContentValues.put("date_time", calendarEntries.get(i).dateTime);
            calendarContentValues.put("content", calendarEntries.get(i).eventText);
            calendarContentValues.put("userNote", 0);
            calendarContentValues.put("calendarYear", calendarEntries.get(i).year);

            Cursor calendarCursor = null;
            try {
                // One argument array serves both the lookup and the update's where clause, so both
                // are keyed on the same exact date_time text.
                String[] dateArgs = new String[]{String.valueOf(calendarEntries.get(i).dateTime)};
                String query = "select * from " + this.christianCalendarTable + " where date_time=?";
                calendarCursor = this.database.rawQuery(query, dateArgs);
                if (calendarCursor.moveToFirst()) {
                    calendarCursor.close();
                    this.database.update(this.christianCalendarTable, calendarContentValues, "date_time=?", dateArgs);
                } else {
                    calendarCursor.close();
                    this.database.insert(this.christianCalendarTable, null, calendarContentValues);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                if (calendarCursor != null) {
                    calendarCursor.close();
                }
            } finally {
                if (calendarCursor != null) {
                    calendarCursor.close();
                }
            }
        }
    }

    /**
     * searchScope 1 keeps the New Testament (book_num 39 and above) and 2 the Old (below 39). bookNumber -1 means no
     * single-book filter. Any other scope leaves the query empty; the resulting exception is
     * caught and an empty list comes back.
     */
    public synchronized ArrayList<Attempt> searchVerses(int searchScope, String searchTerm, int bookNumber) {
        ArrayList<Attempt> searchResults = new ArrayList<>();

        // Scope 0: whole Bible, 1: book_num >= 39, 2: book_num < 39
        StringBuilder query = new StringBuilder();
        // When bookNumber is set, both filters apply. Scope 1 with bookNumber 40 builds
        // book_num="40" AND content LIKE ? and book_num>= 39 and returns that book's matches.
        // Scope 1 with bookNumber 10 returns nothing, because 10 fails book_num>= 39.
        switch (searchScope) {
            case 0:
                if (bookNumber == -1){
                    query.append("SELECT * FROM verse where  content LIKE ? ");
                } else {
                    query.append("SELECT * FROM verse where book_num=\"").append(bookNumber).append("\" AND  content LIKE ? ");
                }
                break;
            case 1:
                if (bookNumber == -1){
                    query.append("SELECT * FROM verse where  content LIKE ?  and book_num>= 39");
                } else {
                    query.append("SELECT * FROM verse where book_num=\"").append(bookNumber).append("\" AND  content LIKE ?  and book_num>= 39");
                }
                break;
            case 2:
                if (bookNumber == -1){
                    query.append("SELECT * FROM verse where  content LIKE ?  and book_num< 39");
                } else {
                    query.append("SELECT * FROM verse where book_num=\"").append(bookNumber).append("\" AND  content LIKE ?  and book_num< 39");
                }
                break;
        }
        Cursor searchCursor = null;

        try {
            // The term is wrapped in % on both sides for a substring match, so "grace" becomes
            // %grace%. It is bound as an argument, but % and _ inside it still act as LIKE
            // wildcards. SQLite's LIKE ignores case only for ASCII letters by default. Rows come
            // back in storage order.
            searchCursor = this.database.rawQuery(query.toString(), new String[]{"%" + searchTerm + "%"});
            if (searchCursor.moveToFirst()) {
                do {
                    Attempt searchResult = new Attempt();
                    searchResult.bookIndex = searchCursor.getInt(searchCursor.getColumnIndex("book_num"));
                    searchResult.chapterIndex = searchCursor.getInt(searchCursor.getColumnIndex("chapter_num"));
                    searchResult.verseIndex = searchCursor.getInt(searchCursor.getColumnIndex("verse_num"));
                    searchResult.verseBody = searchCursor.getString(searchCursor.getColumnIndex("content"));
                    searchResults.add(searchResult);
                } while (searchCursor.moveToNext());
            }

            searchCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (searchCursor != null) {
                searchCursor.close();
            }
        } finally {
            if (searchCursor != null) {
                searchCursor.close();
            }
        }

        return searchResults;
    }

    // Highlights fetching and saving
    public synchronized void saveHighlight(Attempt highlight, int highlightCategory) {
        // A verse can hold one row per bible_category_id. The lookup and the update both key on
        // book, chapter, verse and category, so saving again under the same category replaces
        // highlight_color, while another category gets its own row. The numbers are quoted into
        // the SQL text instead of bound.
        Cursor cursor = null;
        try {
            ContentValues values = new ContentValues();
            values.put("book_num", highlight.bookIndex);
            values.put("chapter_num", highlight.chapterIndex);
            values.put("verse_num", highlight.verseIndex);
            // highlightColor is stored as given. getHighlightColor and getHighlightsByCategory
            // read it back as text.
            values.put("highlight_color", highlight.highlightColor);
            values.put("bible_category_id", highlightCategory);

            // Passing true and null columns to query makes a SELECT DISTINCT * over the matching
            // rows. Only whether a first row exists is used, to choose between update and insert.
            cursor = database.query(true, verseHighlightTable, null, "book_num=\"" + highlight.bookIndex + "\" AND chapter_num=\"" + highlight.chapterIndex + "\" AND verse_num=\"" + highlight.verseIndex + "\" AND bible_category_id=\"" + highlightCategory + "\"", null, null, null, null, null);

            if (cursor.moveToFirst()) {
                database.update(verseHighlightTable, values, "book_num=\"" + highlight.bookIndex + "\" AND chapter_num=\"" + highlight.chapterIndex + "\" AND verse_num=\"" + highlight.verseIndex + "\" AND bible_category_id=\"" + highlightCategory + "\"", null);
            } else {
                database.insert(verseHighlightTable, null, values);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * For each font, updates the row with the same name or inserts a new one. An empty list does
     * nothing. Each cursor is closed in the inner finally before the next lookup opens a new one,
     * and the check after the loop closes the last cursor again.
     */
    public synchronized void saveFonts(List<Note> fonts) {
        try {
            Cursor fontCursor = null;
            ContentValues fontContentValues;
            if (fonts.size() > 0) {
                for (int i = 0; i < fonts.size(); i++) {
                    String[] nameArgs = new String[]{String.valueOf(fonts.get(i).name)};
                    fontCursor = this.database.query(true, this.fontTable, null, "name=?", nameArgs, null, null, null, null);

                    fontContentValues = new ContentValues();
                    fontContentValues.put("name", fonts.get(i).name);
                    fontContentValues.put("link", fonts.get(i).link);

                    try {
                        // A failed update or insert for one font is printed, and the loop
                        // continues with the next font.
                        if (fontCursor != null && fontCursor.moveToFirst()) {
                            this.database.update(this.fontTable, fontContentValues, "name=?", nameArgs);
                        } else {
                            this.database.insert(this.fontTable, null, fontContentValues);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    } finally {
                        if (fontCursor != null) {
                            fontCursor.close();
                        }
                    }
                }
            }

            if (fontCursor != null) {
                fontCursor.close();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reminder columns are stored in Profile fields as follows: reminder in remindText, and the
     * others in the fields of the same name. insertReminder uses the same mapping.
     */
    public synchronized ArrayList<Profile> getReminders() {
        ArrayList<Profile> reminders = new ArrayList<>();
        Cursor cursor = null;

        try {
            // With no ORDER BY, reminders come back in storage order. remindTimestamp is read as
            // text whatever type insertReminder stored.
            cursor = this.database.rawQuery("SELECT * FROM " + this.reminderTable, null);
            if (cursor.moveToFirst()) {
                do {
                    Profile reminder = new Profile();
                    reminder.remindText = cursor.getString(cursor.getColumnIndex("reminder"));
                    reminder.remindDate = cursor.getString(cursor.getColumnIndex("remindDate"));
                    reminder.remindTime = cursor.getString(cursor.getColumnIndex("remindTime"));
                    reminder.remindTimestamp = cursor.getString(cursor.getColumnIndex("remindTimestamp"));
                    reminders.add(reminder);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return reminders;
    }

    /**
     * Keyed on book_num, chapter_num and verse_num. An existing note for the verse is overwritten
     * with the new content and notes text, and update's row count is returned; otherwise insert's
     * row id, or -1. A caught exception returns 0L. One concatenated condition serves both the
     * lookup and the update's where clause.
     */
    public synchronized long saveNote(Attempt scriptureNote) {
        ContentValues noteContentValues = new ContentValues();
        noteContentValues.put("book_num", scriptureNote.bookIndex);
        noteContentValues.put("chapter_num", scriptureNote.chapterIndex);
        noteContentValues.put("verse_num", scriptureNote.verseIndex);
        noteContentValues.put("content", scriptureNote.verseBody);
        // No timestamp value is written here, though getNotes sorts on that column.
        noteContentValues.put("notes", scriptureNote.noteText);

        Cursor noteCursor = null;

        try {
            String verseCondition = "book_num = " + scriptureNote.bookIndex + " AND chapter_num = " + scriptureNote.chapterIndex + " AND verse_num = " + scriptureNote.verseIndex;
            String verseQuery = "select * from " + this.notesTable + " where " + verseCondition;
            noteCursor = this.database.rawQuery(verseQuery, null);
            if (noteCursor.moveToFirst()) {
                return this.database.update(this.notesTable, noteContentValues, verseCondition, null);
            }

            return this.database.insert(this.notesTable, null, noteContentValues);

        } catch (Exception exception) {
            exception.printStackTrace();
            if (noteCursor != null) {
                noteCursor.close();
            }
        } finally {
            if (noteCursor != null) {
                noteCursor.close();
            }
        }

        return 0L;
    }

    /**
     * Deletes every reminder row whose reminder text equals the argument exactly, so two reminders
     * with the same text go together. The text is a bound argument. The database is opened first
     * when the field is null, and any error is printed.
     */
    public synchronized void deleteReminder(String reminder) {
        try {
            String deleteReminder = "DELETE FROM " + this.reminderTable + " WHERE reminder = ?";
            Object[] reminderArgs = new Object[]{reminder};
            if (this.database == null) {
                this.openDatabase();
                this.database.execSQL(deleteReminder, reminderArgs);
            } else {
                this.database.execSQL(deleteReminder, reminderArgs);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Every verse row of one chapter, in storage order since there is no ORDER BY. A book or
     * chapter that does not exist gives an empty list.
     */
    public synchronized ArrayList<Attempt> getVersesInChapter(int bookNumber, int chapterNumber) {
        ArrayList<Attempt> verses = new ArrayList<>();

        Cursor verseCursor = null;
        try {
            String query = "select * from verse where book_num=" + bookNumber + " AND chapter_num=" + chapterNumber;
            verseCursor = this.database.rawQuery(query, null);
            if (verseCursor.moveToFirst()) {
                do {
                    Attempt verse = new Attempt();
                    verse.bookIndex = verseCursor.getInt(verseCursor.getColumnIndex("book_num"));
                    verse.chapterIndex = verseCursor.getInt(verseCursor.getColumnIndex("chapter_num"));
                    verse.verseIndex = verseCursor.getInt(verseCursor.getColumnIndex("verse_num"));
                    verse.verseBody = verseCursor.getString(verseCursor.getColumnIndex("content"));
                    verses.add(verse);
                } while (verseCursor.moveToNext());
            }
            verseCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (verseCursor != null) {
                verseCursor.close();
            }
        } finally {
            if (verseCursor != null) {
                verseCursor.close();
            }
        }

        return verses;
    }

    /**
     * Returns an Attempt even when nothing matches, with its fields left at their defaults, so
     * null cannot signal a missing verse. If several rows match, the last one read fills the
     * object.
     */
    public synchronized Attempt getVerse(int bookNumber, int chapterNumber, int verseNumber) {
        Attempt verse = new Attempt();

        Cursor verseCursor = null;
        try {
            String query = "select * from verse where book_num= " + bookNumber + " and chapter_num= " + chapterNumber + " and verse_num= " + verseNumber;
            verseCursor = this.database.rawQuery(query, null);
            if (verseCursor.moveToFirst()) {
                do {
                    verse.bookIndex = verseCursor.getInt(verseCursor.getColumnIndex("book_num"));
                    verse.chapterIndex = verseCursor.getInt(verseCursor.getColumnIndex("chapter_num"));
                    verse.verseIndex = verseCursor.getInt(verseCursor.getColumnIndex("verse_num"));
                    verse.verseBody = verseCursor.getString(verseCursor.getColumnIndex("content"));
                } while (verseCursor.moveToNext());
            }
            verseCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (verseCursor != null) {
                verseCursor.close();
            }
        } finally {
            if (verseCursor != null) {
                verseCursor.close();
            }
        }

        return verse;
    }

    /**
     * Only title is selected, so column index 0 is the title. Returns "" when book_num is absent
     * or the query fails; if several rows match, the last title read is returned.
     */
    public synchronized String getBookTitle(int bookNumber) {
        String title = "";
        Cursor titleCursor = null;

        try {
            String query = "select title from " + this.bookTable + " where book_num=" + bookNumber;
            titleCursor = this.database.rawQuery(query, null);
            if (titleCursor.moveToFirst()) {
                do {
                    title = titleCursor.getString(0);
                } while (titleCursor.moveToNext());
            }
            titleCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (titleCursor != null) {
                titleCursor.close();
            }
        } finally {
            if (titleCursor != null) {
                titleCursor.close();
            }
        }

        return title;
    }

    /**
     * At most one random verse, held in a Question: bookIndex is book_num, chapterIndex is chapter_num,
     * verseIndex is verse_num and text is content.
     */
    public synchronized ArrayList<Question> getRandomVerse() {
        ArrayList<Question> verses = new ArrayList<>();
        Cursor randomVerseCursor = null;

        try {
            // ORDER BY RANDOM() LIMIT 1 orders the whole verse table by a random key and keeps one
            // row. The list is empty only when the table is empty or the query fails.
            randomVerseCursor = this.database.rawQuery("select * from verse ORDER BY RANDOM() LIMIT 1", null);
            if (randomVerseCursor.moveToFirst()) {
                do {
                    Question randomVerse = new Question();
                    randomVerse.bookIndex = randomVerseCursor.getInt(randomVerseCursor.getColumnIndex("book_num"));
                    randomVerse.chapterIndex = randomVerseCursor.getInt(randomVerseCursor.getColumnIndex("chapter_num"));
                    randomVerse.verseIndex = randomVerseCursor.getInt(randomVerseCursor.getColumnIndex("verse_num"));
                    randomVerse.text = randomVerseCursor.getString(randomVerseCursor.getColumnIndex("content"));
                    verses.add(randomVerse);
                } while (randomVerseCursor.moveToNext());
            }

            randomVerseCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (randomVerseCursor != null) {
                randomVerseCursor.close();
            }
        } finally {
            if (randomVerseCursor != null) {
                randomVerseCursor.close();
            }
        }

        return verses;
    }

    /**
     * Up to verseCount random verses, each stamped with the current time in milliseconds as its
     * timestamp. verseCount is pasted into LIMIT, so 0 returns no rows, and a negative value means
     * no limit in SQLite, returning every verse in random order.
     */
    public synchronized ArrayList<Attempt> getRandomVerses(int verseCount) {
        ArrayList<Attempt> verses = new ArrayList<>();
        Cursor randomVerseCursor = null;

        try {
            String query = "SELECT * FROM verse ORDER BY RANDOM() LIMIT " + verseCount;
            randomVerseCursor = this.database.rawQuery(query, null);

            if (randomVerseCursor.moveToFirst()) {
                do {
                    Attempt randomVerse = new Attempt();
                    randomVerse.bookIndex = randomVerseCursor.getInt(randomVerseCursor.getColumnIndex("book_num"));
                    randomVerse.chapterIndex = randomVerseCursor.getInt(randomVerseCursor.getColumnIndex("chapter_num"));
                    randomVerse.verseIndex = randomVerseCursor.getInt(randomVerseCursor.getColumnIndex("verse_num"));
                    randomVerse.verseBody = randomVerseCursor.getString(randomVerseCursor.getColumnIndex("content"));
                    randomVerse.timestamp = new Date().getTime();
                    verses.add(randomVerse);
                } while (randomVerseCursor.moveToNext());
            }

            randomVerseCursor.close();
            if (verses.contains(this.getVerseOfDay())) {
                getRandomVerses(verseCount);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            if (randomVerseCursor != null) {
                randomVerseCursor.close();
            }
        } finally {
            if (randomVerseCursor != null) {
                randomVerseCursor.close();
            }
        }

        return verses;
    }

    /**
     * Same query and LIMIT rules as getRandomVerses. timestamp is left at its default, and there
     * is no further step after the rows are read.
     */
    public synchronized ArrayList<Attempt> loadRandomVerses(int verseCount) {
        ArrayList<Attempt> randomVerses = new ArrayList<>();
        Cursor randomVerseCursor = null;
        try {
            String query = "SELECT * FROM verse ORDER BY RANDOM() LIMIT " + verseCount;
            randomVerseCursor = this.database.rawQuery(query, null);
            if (randomVerseCursor.moveToFirst()) {
                do {
                    Attempt randomVerse = new Attempt();
                    randomVerse.bookIndex = randomVerseCursor.getInt(randomVerseCursor.getColumnIndex("book_num"));
                    randomVerse.chapterIndex = randomVerseCursor.getInt(randomVerseCursor.getColumnIndex("chapter_num"));
                    randomVerse.verseIndex = randomVerseCursor.getInt(randomVerseCursor.getColumnIndex("verse_num"));
                    randomVerse.verseBody = randomVerseCursor.getString(randomVerseCursor.getColumnIndex("content"));
                    randomVerses.add(randomVerse);
                } while (randomVerseCursor.moveToNext());
            }
            randomVerseCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (randomVerseCursor != null) {
                randomVerseCursor.close();
            }
        } finally {
            if (randomVerseCursor != null) {
                randomVerseCursor.close();
            }
        }
        return randomVerses;
    }

    // Returns -1000 when the verse is already bookmarked
    public synchronized long saveBookmark(Attempt bookmark) {
        ContentValues bookmarkContentValues = new ContentValues();
        bookmarkContentValues.put("book_num", bookmark.bookIndex);
        bookmarkContentValues.put("chapter_num", bookmark.chapterIndex);
        bookmarkContentValues.put("verse_num", bookmark.verseIndex);
        bookmarkContentValues.put("content", bookmark.verseBody);

        // A positive result is the new row id. -1 comes from insert when SQLite rejects the row,
        // and 0 means an exception was caught.
        Cursor bookmarkCursor = null;
        try {
            // A bookmark is identified only by book, chapter and verse. content is stored but not
            // compared, so a verse bookmarked with different text still counts as already saved.
            String verseQuery = "select * from " + this.bookmarkTable + " where book_num = " + bookmark.bookIndex + " AND chapter_num = " + bookmark.chapterIndex + " AND verse_num = " + bookmark.verseIndex;
            bookmarkCursor = this.database.rawQuery(verseQuery, null);
            if (bookmarkCursor.moveToFirst()) {
                bookmarkCursor.close();
                return -1000L;
            }

            long inserted = this.database.insert(this.bookmarkTable, null, bookmarkContentValues);
            bookmarkCursor.close();
            return inserted;

        } catch (Exception exception) {
            exception.printStackTrace();
            if (bookmarkCursor != null) {
                bookmarkCursor.close();
            }
        } finally {
            if (bookmarkCursor != null) {
                bookmarkCursor.close();
            }
        }

        return 0L;
    }

    /**
     * Keyed on the verse plus its timestamp. Saving identical values again updates the existing
     * row and returns update's count, while the same verse with another timestamp adds a row.
     * Returns 0 when an exception is caught.
     */
    public synchronized long saveVerseOfDay(Attempt verseOfDay) {
        ContentValues verseOfDayContentValues = new ContentValues();
        verseOfDayContentValues.put("book_num", verseOfDay.bookIndex);
        verseOfDayContentValues.put("chapter_num", verseOfDay.chapterIndex);
        verseOfDayContentValues.put("verse_num", verseOfDay.verseIndex);
        verseOfDayContentValues.put("content", verseOfDay.verseBody);
        verseOfDayContentValues.put("currentdate", verseOfDay.timestamp);
        long result = 0L;
        Cursor verseOfDayCursor = null;
        try {
            // currentdate compares the raw long, so an update needs the same timestamp to the
            // millisecond. A verse saved with 100 and then with 100 again is updated; saving it
            // with 101 inserts a second row.
            String verseCondition = "book_num = " + verseOfDay.bookIndex + " AND chapter_num = " + verseOfDay.chapterIndex + " AND verse_num = " + verseOfDay.verseIndex + " AND currentdate  = " + verseOfDay.timestamp;
            String verseQuery = "select * from " + this.verseOfDayTable + " where " + verseCondition;
            verseOfDayCursor = this.database.rawQuery(verseQuery, null);
            if (verseOfDayCursor.moveToFirst()) {
                verseOfDayCursor.close();
                result = this.database.update(this.verseOfDayTable, verseOfDayContentValues, verseCondition, null);
            } else {
                verseOfDayCursor.close();
                result = this.database.insert(this.verseOfDayTable, null, verseOfDayContentValues);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (verseOfDayCursor != null) {
                verseOfDayCursor.close();
            }
        } finally {
            if (verseOfDayCursor != null) {
                verseOfDayCursor.close();
            }
        }

        return result;
    }

    public synchronized void deleteOldVerseOfDayRows() {
        try {
            // Removes every row sharing the smallest currentdate, so ties go together. On an empty
            // table MIN yields NULL, which equals nothing, so no row is deleted. The subquery
            // names verseofday literally, the same value verseOfDayTable holds.
            String deleteOldestVerseOfTheDay = "DELETE FROM " + this.verseOfDayTable + " WHERE currentdate = (SELECT MIN(currentdate) FROM verseofday)";
            if (this.database == null) {
                this.openDatabase();
                this.database.execSQL(deleteOldestVerseOfTheDay);
            } else {
                this.database.execSQL(deleteOldestVerseOfTheDay);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Always inserts, with currentdate set to the current time in milliseconds. Repeated reads of
     * one verse add rows, and clearLastRead is the only method here that removes them.
     */
    public synchronized void insertLastRead(Attempt lastReadVerse) {
        try {
            ContentValues lastReadVerseContentValues = new ContentValues();
            lastReadVerseContentValues.put("book_num", lastReadVerse.bookIndex);
            lastReadVerseContentValues.put("chapter_num", lastReadVerse.chapterIndex);
            lastReadVerseContentValues.put("verse_num", lastReadVerse.verseIndex);
            lastReadVerseContentValues.put("content", lastReadVerse.verseBody);
            lastReadVerseContentValues.put("currentdate", System.currentTimeMillis());
            this.database.insert(lastReadTable, null, lastReadVerseContentValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * bookType picks a slice of the book table in storage order: 0 all rows, 1 up to 100 rows
     * after skipping limit rows, 2 the first limit rows. With 50 rows and limit 39, type 1 gives
     * 11 books and type 2 gives 39. Any other bookType leaves the cursor null; moveToFirst then
     * throws and an empty list is returned.
     */
    public synchronized ArrayList<QuizSummary> getBooks(int bookType) {
        ArrayList<QuizSummary> books = new ArrayList<>();

        Cursor bookCursor = null;
        try {
            switch (bookType) {
                case 0:
                    bookCursor = this.database.rawQuery("select * from " + bookTable, null);
                    break;
                case 1:
                    bookCursor = this.database.rawQuery("select * from " + bookTable + " LIMIT 100 OFFSET " + this.limit, null);
                    break;
                case 2:
                    bookCursor = this.database.rawQuery("select * from " + bookTable + " LIMIT " + this.limit, null);
                    break;
            }

            if (bookCursor.moveToFirst()) {
                do {
                    QuizSummary book = new QuizSummary();
                    book.bookIndex = bookCursor.getInt(bookCursor.getColumnIndex("book_num"));
                    book.title = bookCursor.getString(bookCursor.getColumnIndex("title"));
                    book.shortTitle = bookCursor.getString(bookCursor.getColumnIndex("short_title"));
                    book.chapterCount = bookCursor.getInt(bookCursor.getColumnIndex("chapter_count"));
                    books.add(book);
                } while (bookCursor.moveToNext());
            }

            bookCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (bookCursor != null) {
                bookCursor.close();
            }
        } finally {
            if (bookCursor != null) {
                bookCursor.close();
            }
        }

        return books;
    }

    /**
     * Writes the four Profile fields under the column names getReminders reads back, and returns
     * insert's row id or -1. There is no try, so a null database field reaches the caller as a
     * NullPointerException.
     */
    public synchronized long insertReminder(Profile profile) {
        ContentValues reminderContentValues = new ContentValues();
        reminderContentValues.put("reminder", profile.remindText);
        reminderContentValues.put("remindTime", profile.remindTime);
        reminderContentValues.put("remindDate", profile.remindDate);
        reminderContentValues.put("remindTimestamp", profile.remindTimestamp);
        return this.database.insert(this.reminderTable, null, reminderContentValues);
    }

    /**
     * Notes newest first by their timestamp column. The note text is in noteText and the verse
     * text is in verseBody.
     */
    public synchronized ArrayList<Attempt> getNotes() {
        ArrayList<Attempt> notes = new ArrayList<>();
        Cursor noteCursor = null;
        try {
            noteCursor = database.rawQuery("select * from " + this.notesTable + " order by timestamp DESC", null);
            if (noteCursor.moveToFirst()) {
                do {
                    Attempt note = new Attempt();
                    note.bookIndex = noteCursor.getInt(noteCursor.getColumnIndex("book_num"));
                    note.chapterIndex = noteCursor.getInt(noteCursor.getColumnIndex("chapter_num"));
                    note.verseIndex = noteCursor.getInt(noteCursor.getColumnIndex("verse_num"));
                    note.verseBody = noteCursor.getString(noteCursor.getColumnIndex("content"));
                    note.noteText = noteCursor.getString(noteCursor.getColumnIndex("notes"));
                    notes.add(note);
                } while (noteCursor.moveToNext());
            }

            noteCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (noteCursor != null) {
                noteCursor.close();
            }
        } finally {
            if (noteCursor != null) {
                noteCursor.close();
            }
        }

        return notes;
    }

    /**
     * Fills only the position fields and highlight_color, leaving verseBody unset. The category is
     * quoted into the SQL text. The cursor is closed only in finally, which runs on every exit.
     */
    public synchronized List<Attempt> getHighlightsByCategory(int category) {
        List<Attempt> highlights = new ArrayList<>();
        Cursor highlightCursor = null;

        try {
            String query = "select * from " + this.verseHighlightTable + " where bible_category_id=\"" + category + "\"";
            highlightCursor = this.database.rawQuery(query, null);
            if (highlightCursor.moveToFirst()) {
                do {
                    Attempt highlight = new Attempt();
                    highlight.bookIndex = highlightCursor.getInt(highlightCursor.getColumnIndex("book_num"));
                    highlight.chapterIndex = highlightCursor.getInt(highlightCursor.getColumnIndex("chapter_num"));
                    highlight.verseIndex = highlightCursor.getInt(highlightCursor.getColumnIndex("verse_num"));
                    highlight.highlightColor = highlightCursor.getString(highlightCursor.getColumnIndex("highlight_color"));
                    highlights.add(highlight);
                } while (highlightCursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (highlightCursor != null) {
                highlightCursor.close();
            }
        }

        return highlights;
    }

    /**
     * True when a verse of the chapter is highlighted in the current Bible.
     */
    public synchronized boolean hasHighlight(int bookNumber, int chapterNumber) {
        Cursor highlightCursor = null;
        try {
            // The third bind argument is the bible_db_path preference string, with the same
            // default the constructor uses, matched against bible_category_id. saveHighlight and
            // getHighlightColor take the category as an int parameter instead. Any row for the
            // book and chapter counts, whatever its verse.
            String query = "select * from " + this.verseHighlightTable + " where book_num=? AND chapter_num=? AND bible_category_id=?";
            highlightCursor = this.database.rawQuery(query, new String[]{String.valueOf(bookNumber), String.valueOf(chapterNumber),
                    SettingsStore.getInstance(this.context).prefs.getString("bible_db_path", DefaultSettings.defaultDbPath)});
            return highlightCursor.moveToFirst();
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        } finally {
            if (highlightCursor != null) {
                highlightCursor.close();
            }
        }
    }

    /**
     * Returns the stored highlight_color for the verse under that category, or "" when there is
     * none or the query fails. Only the first matching row is read.
     */
    public synchronized String getHighlightColor(Attempt verse, int highlightCategory) {
        String highlightColor = "";
        Cursor highlightCursor = null;
        try {
            String query = "select * from " + this.verseHighlightTable + " where book_num=\"" + verse.bookIndex + "\" AND chapter_num=\"" + verse.chapterIndex + "\" AND verse_num=\"" + verse.verseIndex + "\" AND bible_category_id=\"" + highlightCategory + "\"";
            highlightCursor = this.database.rawQuery(query, null);
            if (highlightCursor.moveToFirst()) {
                highlightColor = highlightCursor.getString(highlightCursor.getColumnIndex("highlight_color"));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (highlightCursor != null) {
                highlightCursor.close();
            }
        }

        return highlightColor;
    }

    /**
     * Deletes only the row for the given category, leaving highlights of the same verse under
     * other categories. Returns the row count, 0 on failure.
     */
    public synchronized long deleteHighlight(Attempt highlight, int highlightCategory) {
        long highlightDeleted;
        try {
            highlightDeleted = this.database.delete(this.verseHighlightTable, "book_num=\"" + highlight.bookIndex + "\" AND chapter_num=\"" + highlight.chapterIndex + "\" AND verse_num=\"" + highlight.verseIndex + "\" AND bible_category_id=\"" + highlightCategory + "\"", null);
        } catch (Exception exception) {
            exception.printStackTrace();
            highlightDeleted = 0L;
        }
        return highlightDeleted;
    }

    /**
     * Removes the rows whose keyword equals the argument, which is bound as a parameter. There is
     * no try, so a failure reaches the caller.
     */
    public synchronized void deleteSearchKeyword(String searchKeyword) {
        this.database.delete(this.historyTable, "search_keyword=?", new String[]{searchKeyword});
    }

    /**
     * Exact title match. Returns 0 when no book has that title or the query fails; if the title
     * maps to several book_num values, the last one read is returned. getBookTitles supplies
     * titles for this lookup.
     */
    public synchronized int getBookNumber(String bookTitle) {
        int bookNumber = 0;

        Cursor bookNumberCursor = null;
        try {
            String query = "select distinct book_num from book where title=?";
            bookNumberCursor = this.database.rawQuery(query, new String[]{String.valueOf(bookTitle)});
            if (bookNumberCursor.moveToFirst()) {
                do {
                    bookNumber = bookNumberCursor.getInt(bookNumberCursor.getColumnIndex("book_num"));
                } while (bookNumberCursor.moveToNext());
            }
            bookNumberCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (bookNumberCursor != null) {
                bookNumberCursor.close();
            }
        } finally {
            if (bookNumberCursor != null) {
                bookNumberCursor.close();
            }
        }

        return bookNumber;
    }

    /**
     * Reads only content. Returns "" when the verse is absent or the query fails.
     */
    public synchronized String getVerseText(int bookNumber, int chapterNumber, int verseNumber) {
        String verseText = "";
        Cursor verseCursor = null;
        try {
            String query = "select * from verse where book_num=" + bookNumber + " AND chapter_num=" + chapterNumber + " AND verse_num=" + verseNumber;
            verseCursor = this.database.rawQuery(query, null);
            if (verseCursor.moveToFirst()) {
                do {
                    verseText = verseCursor.getString(verseCursor.getColumnIndex("content"));
                } while (verseCursor.moveToNext());
            }
            verseCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (verseCursor != null) {
                verseCursor.close();
            }
        } finally {
            if (verseCursor != null) {
                verseCursor.close();
            }
        }

        return verseText;
    }

    /**
     * Distinct titles from the book table, in the order SQLite returns them.
     */
    public synchronized ArrayList<String> getBookTitles() {
        ArrayList<String> titles = new ArrayList<>();

        Cursor titleCursor = null;
        try {
            String query = "select distinct title from book";
            titleCursor = this.database.rawQuery(query, null);
            if (titleCursor.moveToFirst()) {
                do {
                    titles.add(titleCursor.getString(titleCursor.getColumnIndex("title")));
                } while (titleCursor.moveToNext());
            }

            titleCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (titleCursor != null) {
                titleCursor.close();
            }
        } finally {
            if (titleCursor != null) {
                titleCursor.close();
            }
        }

        return titles;
    }

    /**
     * Adds a row on every call without consulting isChapterRead, so marking one chapter twice
     * stores two rows. deleteChapterRead removes all of them at once, and getChapterReadCount
     * counts each one.
     */
    public synchronized void insertChapterRead(int bookNumber, int chapterNumber) {
        try {
            ContentValues chapterReadContentValues = new ContentValues();
            chapterReadContentValues.put("book_num", bookNumber);
            chapterReadContentValues.put("chapter_num", chapterNumber);
            database.insert(this.chapterReadTable, null, chapterReadContentValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public synchronized boolean isChapterRead(int bookNumber, int chapterNumber) {
        Cursor chapterCursor = null;
        boolean chapterRead = false;
        try {
            // True when any chapterRead row matches. The numbers are quoted, which suits the TEXT
            // columns createTables gives this table.
            String query = "select * from " + this.chapterReadTable + " where book_num=\"" + bookNumber + "\" AND chapter_num=\"" + chapterNumber + "\"";
            chapterCursor = this.database.rawQuery(query, null);
            if (chapterCursor.moveToFirst()) {
                chapterRead = true;
                chapterCursor.close();
            } else {
                chapterRead = false;
                chapterCursor.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (chapterCursor != null) {
                chapterCursor.close();
            }
        } finally {
            if (chapterCursor != null) {
                chapterCursor.close();
            }
        }

        return chapterRead;
    }

    /**
     * Deletes every row for the book and chapter, so duplicates left by repeated insertChapterRead
     * calls all go.
     */
    public synchronized void deleteChapterRead(int bookNumber, int chapterNumber) {
        try {
            String whereClause = "book_num=\"" + bookNumber + "\" AND chapter_num=\"" + chapterNumber + "\"";
            this.database.delete(this.chapterReadTable, whereClause, null);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Counts rows by stepping the cursor, not distinct chapters, so a chapter inserted twice
     * counts twice. Returns 0 when there are none or on failure.
     */
    public synchronized int getChapterReadCount(int bookNumber) {
        int chapterReadCount = 0;
        Cursor bookCursor = null;
        try {
            String query = "select * from " + this.chapterReadTable + " where book_num=\"" + bookNumber + "\"";
            bookCursor = this.database.rawQuery(query, null);
            if (bookCursor.moveToFirst()) {
                do {
                    ++chapterReadCount;
                } while (bookCursor.moveToNext());
            }
            bookCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (bookCursor != null) {
                bookCursor.close();
            }
        } finally {
            if (bookCursor != null) {
                bookCursor.close();
            }
        }

        return chapterReadCount;
    }

    public synchronized int getVerseCount(int bookNumber, int chapterNumber) {
        int verseCount = 0;
        Cursor verseCursor = null;

        try {
            // count(*) always yields exactly one row, so the loop runs once, and an unknown
            // chapter gives 0 from the query itself.
            String query = "SELECT count(*) FROM verse where book_num=" + bookNumber + " and chapter_num= " + chapterNumber;
            verseCursor = this.database.rawQuery(query, null);
            if (verseCursor.moveToFirst()) {
                do {
                    verseCount = verseCursor.getInt(0);
                } while (verseCursor.moveToNext());
            }
            verseCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (verseCursor != null) {
                verseCursor.close();
            }
        } finally {
            if (verseCursor != null) {
                verseCursor.close();
            }
        }

        return verseCount;
    }

    public synchronized int getChapterCount(int bookNumber) {
        int chapterCount = 0;
        Cursor chapterCursor = null;
        try {
            // Counts distinct chapter_num values in the verse table for the book. This does not
            // read the book table's chapter_count column, which getBooks returns.
            String query = "select count(distinct chapter_num)  from verse where book_num=" + bookNumber;
            chapterCursor = this.database.rawQuery(query, null);
            if (chapterCursor.moveToFirst()) {
                do {
                    chapterCount = chapterCursor.getInt(0);
                } while (chapterCursor.moveToNext());
            }
            chapterCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (chapterCursor != null) {
                chapterCursor.close();
            }
        } finally {
            if (chapterCursor != null) {
                chapterCursor.close();
            }
        }

        return chapterCount;
    }

    /**
     * Same query and column mapping as getVersesInChapter, but the list is raw, so callers must
     * cast each element to Attempt.
     */
    public synchronized ArrayList getChapterVerses(int bookNumber, int chapterNumber) {
        ArrayList verses = new ArrayList<>();

        Cursor verseCursor = null;
        try {
            String query = "select * from verse where book_num=" + bookNumber + " AND chapter_num=" + chapterNumber;
            verseCursor = this.database.rawQuery(query, null);
            if (verseCursor.moveToFirst()) {
                do {
                    Attempt verse = new Attempt();
                    verse.bookIndex = verseCursor.getInt(verseCursor.getColumnIndex("book_num"));
                    verse.chapterIndex = verseCursor.getInt(verseCursor.getColumnIndex("chapter_num"));
                    verse.verseIndex = verseCursor.getInt(verseCursor.getColumnIndex("verse_num"));
                    verse.verseBody = verseCursor.getString(verseCursor.getColumnIndex("content"));
                    verses.add(verse);
                } while (verseCursor.moveToNext());
            }

            verseCursor.close();

        } catch (Exception exception) {
            exception.printStackTrace();
            if (verseCursor != null) {
                verseCursor.close();
            }
        } finally {
            if (verseCursor != null) {
                verseCursor.close();
            }
        }

        return verses;
    }

    /**
     * Adds six user tables with CREATE TABLE IF NOT EXISTS, leaving any existing table and its
     * columns as they are, so a column added here reaches only files that lack the table. lastRead
     * and chapterRead store their numbers as TEXT, while verse_notification and verse_highlight
     * use INTEGER. execSQL runs without a try, so a SQL error reaches the caller.
     */
    public void createTables() {
        SQLiteDatabase bibleDb;
        StringBuilder stringBuilder;

        if (this.database != null) {
            bibleDb = this.database;
            stringBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
            stringBuilder.append(this.lastReadTable);
            stringBuilder.append(" (");
            stringBuilder.append("book_num");
            stringBuilder.append(" TEXT,");
            stringBuilder.append("chapter_num");
            stringBuilder.append(" TEXT,");
            stringBuilder.append("verse_num");
            stringBuilder.append(" TEXT,");
            stringBuilder.append("currentdate");
            // LONG is not one of SQLite's named types. By SQLite's affinity rules, a type name
            // containing none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB gets NUMERIC
            // affinity, so currentdate keeps the millisecond values as numbers.
            stringBuilder.append(" LONG,");
            stringBuilder.append("content");
            stringBuilder.append(" TEXT) ");
            bibleDb.execSQL(stringBuilder.toString());

            bibleDb = this.database;
            stringBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
            stringBuilder.append(this.verseNotificationTable);
            stringBuilder.append(" (");
            stringBuilder.append("book_num");
            stringBuilder.append(" INTEGER,");
            stringBuilder.append("chapter_num");
            stringBuilder.append(" INTEGER,");
            stringBuilder.append("verse_num");
            stringBuilder.append(" INTEGER,");
            stringBuilder.append("content");
            stringBuilder.append(" TEXT,");
            stringBuilder.append("notification_status");
            stringBuilder.append(" INTEGER) ");
            bibleDb.execSQL(stringBuilder.toString());

            bibleDb = this.database;
            stringBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
            // calendarYear is INTEGER, which lets getCalendarEntriesByYear compare its quoted year
            // numerically. date_time is TEXT, which getCalendarEntriesByMonth parses with
            // strftime.
            stringBuilder.append(this.christianCalendarTable);
            stringBuilder.append(" (");
            stringBuilder.append("date_time");
            stringBuilder.append(" TEXT,");
            stringBuilder.append("content");
            stringBuilder.append(" TEXT,");
            stringBuilder.append("userNote");
            stringBuilder.append(" INTEGER,");
            stringBuilder.append("calendarYear");
            stringBuilder.append(" INTEGER) ");
            bibleDb.execSQL(stringBuilder.toString());

            bibleDb = this.database;
            stringBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
            stringBuilder.append(this.fontTable);
            stringBuilder.append(" (");
            // No unique constraint on name. Only saveFonts's lookup before writing keeps one row
            // per name.
            stringBuilder.append("name");
            stringBuilder.append(" TEXT,");
            stringBuilder.append("link");
            stringBuilder.append(" TEXT) ");
            bibleDb.execSQL(stringBuilder.toString());

            bibleDb = this.database;
            stringBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
            stringBuilder.append(this.chapterReadTable);
            stringBuilder.append(" (");
            stringBuilder.append("book_num");
            stringBuilder.append(" TEXT,");
            stringBuilder.append("chapter_num");
            stringBuilder.append(" TEXT) ");
            bibleDb.execSQL(stringBuilder.toString());

            bibleDb = this.database;
            stringBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
            // No key or unique constraint here. Only saveHighlight's lookup before writing keeps
            // one row per verse and category.
            stringBuilder.append(this.verseHighlightTable);
            stringBuilder.append(" (");
            stringBuilder.append("book_num");
            stringBuilder.append(" INTEGER,");
            stringBuilder.append("chapter_num");
            stringBuilder.append(" INTEGER,");
            stringBuilder.append("verse_num");
            stringBuilder.append(" INTEGER,");
            stringBuilder.append("bible_category_id");
            stringBuilder.append(" INTEGER,");
            stringBuilder.append("highlight_color");
            stringBuilder.append(" TEXT) ");
            bibleDb.execSQL(stringBuilder.toString());

        } else if(this.database == null) {
            // When the open succeeds, the recursive call takes the non-null branch, creates the
            // tables and does not recurse again.
            this.openDatabase();
            // Once: a missing Bible file leaves the database null.
            if (this.database != null) {
                this.createTables();
            }
        }

    }

    @Override
    public synchronized void close() {
        // The separately opened handle is closed first, then SQLiteOpenHelper closes the handle it
        // manages itself.
        if (this.database != null) {
            this.database.close();
        }
        super.close();
    }

    public void checkDatabaseExists() throws IOException {
        File databaseFile;
        try {
            // Builds the same file path that openDatabase opens.
            databaseFile = new File(this.databasePath + "bible.sqlite");
            databaseFile.exists();
        } catch (Exception exception) {
            Log.d("Error in CreateDataBase", exception.getMessage());
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the helper creates its own file during the constructor's
        // getReadableDatabase call. It adds no tables.
        Log.d("SQLiteDatabase", "OnCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs on the helper-managed database passed in, when the constructor's version rises
        // above the stored one. It drops only highlight_verse.
        db.execSQL(new StringBuilder("DROP TABLE IF EXISTS ").append(this.highlightVerseTable).toString());
    }
}
