/*
 * Keeps the app's local SQLite data: reading plans, cached lengths for audio and bible files,
 * story chapters, quiz questions, verse image URLs, wallpapers, a configuration table and one
 * detail row per bible. All data methods work on one static SQLiteDatabase handle. ensureDatabase
 * opens that handle lazily from databasePath plus databaseName, separately from the database that
 * SQLiteOpenHelper manages. Tables come from createTables, using CREATE TABLE IF NOT EXISTS, and
 * not from onCreate, so createTables has to run on the opened handle before the readers and
 * writers find their tables. Most savers look up a row by a key column, update it when found and
 * insert it otherwise; most getters map each cursor row onto a model object and return whatever
 * was read before any failure, often an empty list. Every get, has, add, save, clear and update
 * method is synchronized on the helper, so calls made through the one shared instance run one at a
 * time.
 */
package app.storage.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import app.quiz.model.Caption;
import app.quiz.model.Heading;
import app.quiz.model.QuizAnswer;
import app.quiz.model.QuizConfig;
import app.quiz.model.Reward;
import app.quiz.model.TimeSpan;
import app.quiz.model.VerseDetails;

import java.util.ArrayList;
import java.util.List;

public class BibleDbHelper extends SQLiteOpenHelper {
	/**
	 * The single shared helper, set on the first getInstance call and reused after that.
	 */
	public static BibleDbHelper instance = null;

	/**
	 * Folder of the file that openDatabase opens; databaseName is appended to it directly, so the
	 * string has to end with a path separator.
	 */
	public static String databasePath = Environment.getDataDirectory()
			+ "" + Environment.getDataDirectory()
			+ "/com.galvitro.swahilibible.bibliatakatifu/databases/";
	/**
	 * File name used twice: the helper passes it to its super constructor, and openDatabase
	 * appends it to databasePath.
	 */
	public static String databaseName = "biblestories.db";
	/**
	 * Schema version passed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade the
	 * next time its database is opened, which drops the config table and the bible details table.
	 */
	public static int databaseVersion = 4;

	/**
	 * Handle used by every data method. It is null until openDatabase succeeds and stays null
	 * while the file cannot be opened.
	 */
	public static SQLiteDatabase database = null;

	/**
	 * Builds the helper only on the first call; later calls return the same object, and the
	 * context they pass is not used.
	 */
	public static BibleDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BibleDbHelper(context);
		}
		return instance;
	}

	/**
	 * Calling getWritableDatabase here opens the helper's own database right away, so onCreate or
	 * onUpgrade runs during construction rather than on first use. It does not set the static
	 * database field; ensureDatabase or createTables does that.
	 */
	public BibleDbHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
		getWritableDatabase();
	}

	/**
	 * Left empty, so a new file gets no tables from the helper; createTables supplies them
	 * instead.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On any version increase these two tables are dropped. They come back empty once
		// createTables runs, and the next saveConfigs or saveBibleDetails fills them again. The
		// other tables keep their rows.
		if (newVersion > oldVersion) {
			if (db != null) {
				db.execSQL("DROP TABLE IF EXISTS health_tips_details_table");
				db.execSQL("DROP TABLE IF EXISTS bible_details_table");
			}
		}
	}

	/**
	 * Opens the shared handle only while it is null and returns it, which can still be null. The
	 * data methods call this first and then use the static field directly. When the open has
	 * failed, the NullPointerException from the next use of the field lands in each method's
	 * catch: getters return empty results, hasBibleLength returns false, getQuizStatus returns 0,
	 * and savers store nothing. clearReadingPlans and clearConfigs have no try, so the exception
	 * reaches their caller.
	 */
	public static SQLiteDatabase ensureDatabase() {
		if (database == null) {
			openDatabase();
		}
		return database;
	}

	/**
	 * Opens databasePath plus databaseName read-write without the create flag, so a missing file
	 * makes the call throw. The exception is printed, and the field keeps whatever value it had
	 * before.
	 */
	public static void openDatabase() {
		try {
			database = SQLiteDatabase.openDatabase(databasePath + databaseName,
					null, SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Running this again leaves existing tables and their rows as they are. IF NOT EXISTS also
	 * means a changed column list here reaches only tables that are absent, such as the two that
	 * onUpgrade drops; a table that already exists keeps its old columns.
	 */
	public void createTables() {
		// Columns of the config table are written by name in saveConfigs and read by name in
		// getConfigs. A column added here needs a matching put and a matching read in those two
		// methods.
		if (database != null) {
			// Health Tips Data
			database.execSQL("CREATE TABLE IF NOT EXISTS health_tips_details_table ("
					+ "ads_banner_id_android TEXT, " + "ads_interstitial_id_android TEXT, "
					+ "flurry_id_android TEXT, " + "firebase_id_android TEXT, "
					+ "app_name TEXT, " + "app_short_name TEXT, "
					+ "app_chapter_name TEXT, " + "app_ebook_categoryid TEXT, "
					+ "app_youtube_keywords TEXT, " + "app_forum_url TEXT, "
					+ "app_trending_categoryID TEXT, " + "app_Campaigns_CategoryID TEXT, "
					+ "app_ChristianPoetry_CategoryID TEXT, " + "app_Quiz_CategoryID TEXT, "
					+ "app_News_CategoryID TEXT, " + "app_Event_CategoryID TEXT, "
					+ "app_Quotes_CategoryID TEXT, " + "app_Melody_AudioCategoryID TEXT, "
					+ "app_Kids_AudioCategoryID TEXT, " + "app_Christian_Science_categoryID TEXT, "
					+ "app_christian_missionaries_categoryID TEXT, " + "is_App_Suspended TEXT, "
					+ "App_Suspended_Link TEXT, " + "ShareWebsiteURL TEXT, "
					+ "ads_native_appid_android TEXT, " + "ads_native_unitid_android TEXT, "
					+ "push_appid_android TEXT, " + "push_localnotification TEXT, "
					+ "is_show_native_ads INTEGER, " + "is_show_interstitial_ads INTEGER, "
					+ "show_interstitial_count INTEGER, " + "native_ads_row INTEGER, "
					+ "default_bible_category_id TEXT, " + "calender_url TEXT " + ");");

			// Audio Length Data
			database.execSQL("CREATE TABLE IF NOT EXISTS audio_table ("
					+ "file_name TEXT primary key, " + "file_length TEXT " + ");");

			// Bible Sqlite Length Data
			database.execSQL("CREATE TABLE IF NOT EXISTS bible_sqlite_length_table ("
					+ "file_name TEXT primary key, " + "file_length TEXT " + ");");

			// saveBibleDetails and updateBibleVersion match rows on bibleCategoryId, and
			// getBibleDetails returns only rows whose android_bible_active_status holds the text
			// "1". Column names here must match the keys used in those methods.
			database.execSQL("CREATE TABLE IF NOT EXISTS bible_details_table ("
					+ "Language text, " + "biblename text, " + "bibleCategoryId INTEGER, "
					+ "bibleSqliteURL text, " + "is_show_MP3_Audio text, "
					+ "app_Audio_Basepath text, " + "bibleVersion text, " + "bibleImage text, "
					+ "bileShortDescription text, " + "bibleLangCode text, "
					+ "android_bible_active_status text, "  + "copyrights text, "
					+ "bible_Android_LangCode text, " + "app_main_categoryid text, "
					+ "app_imagegallery_categoryID text, " + "app_wallpaper_gallery_categoryID text, "
					+ "app_gif_gallery_categoryID text, " + "app_video_gallary_categoryID text, "
					+ "app_story_version text, " + "app_post_story text, " + "app_post_image text, "
					+ "app_post_video text, " + "is_show_user_post_option text, "
					+ "scalesPageToFit text, " + "isPasswordProtected text, "
					+ "app_bible_dict_categoryID text, " + "app_christian_names_categoryID text " + ");");

			// Reading plans have no key column, so rows can only be added one at a time or removed
			// all together. LONG is not an SQLite type keyword; under SQLite's affinity rules it
			// gives NUMERIC affinity, and the long values from addReadingPlan are stored as
			// integers.
			database.execSQL("CREATE TABLE IF NOT EXISTS reading_plan_table ("
					+ "bookChapter TEXT, " + "startDate LONG, " + "endDate LONG " + ");");

			// No unique constraint. saveVerseImage checks for the URL before inserting, and
			// getVerseImages reads with DISTINCT.
			database.execSQL("CREATE TABLE IF NOT EXISTS verse_image_table ("
					+ "image_url TEXT " + ");");

			// No primary key. saveQuizItems keeps quiz_id unique by updating a matching row
			// instead of inserting, and getQuizStatus reads the first row for an id.
			database.execSQL("CREATE TABLE IF NOT EXISTS quiz_table ("
					+ "quiz_id INTEGER, " + "quiz_category INTEGER, "
					+ "quiz_question TEXT, " + "quiz_option1 TEXT, "
					+ "quiz_option2 TEXT, " + "quiz_option3 TEXT, "
					+ "quiz_option4 TEXT, " + "quiz_answer TEXT, "
					+ "quiz_hint TEXT, " + "quiz_exp TEXT, "
					+ "quiz_added LONG, " + "quiz_disabled INTEGER, "
					+ "quiz_deleted INTEGER, " + "quiz_status INTEGER " + ");");

			// Rows are keyed by imageId only through the lookup in saveWallpaper; the table has no
			// constraint of its own.
			database.execSQL("CREATE TABLE IF NOT EXISTS wallpaper_table ("
					+ "imageId INTEGER, " + "catid INTEGER, "
					+ "imageTitle TEXT, " + "copyright TEXT, "
					+ "imageurl TEXT " + ");");

			// Story chapters, the chapters a posted question is filed under (getStoryChapters)
			database.execSQL("CREATE TABLE IF NOT EXISTS bible_story_table ("
					+ "questionsChaptername TEXT, " + "app_main_categoryid TEXT " + ");");

		} else {
			// When no database is open yet, it is opened and this method runs again so the tables
			// are created on it, once: a file that cannot be opened leaves the database null.
			if (database == null) {
				openDatabase();
				if (database != null) {
					createTables();
				}
			}
		}
	}

	/**
	 * Gets all Reading Plans
	 */
	public synchronized ArrayList getReadingPlans() {
		// Reads every reading plan into a TimeSpan. The raw list holds only TimeSpan items. With
		// no ORDER BY, the rows come back in no set order.
		ensureDatabase();

		ArrayList list = new ArrayList<>();

		Cursor cursor = null;
		try {
			String selectQuery = " select * from reading_plan_table";

			cursor = database.rawQuery(selectQuery, null);
			// moveToFirst returns false on an empty table, so the do-while body never runs and an
			// empty list is returned.
			if (cursor.moveToFirst()) {
				do {
					TimeSpan item = new TimeSpan();
					item.bookChapters = cursor.getString(cursor.getColumnIndex("bookChapter"));
					// start and end are read with getLong, matching the long values that
					// addReadingPlan puts.
					item.start = cursor.getLong(cursor.getColumnIndex("startDate"));
					item.end = cursor.getLong(cursor.getColumnIndex("endDate"));
					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Always inserts a new row, even for a chapter that is already present, so adding the same
	 * chapter twice gives two plans. clearReadingPlans is the only way to remove plans.
	 */
	public synchronized void addReadingPlan(String chapter, long startDate, long endDate) {
		ensureDatabase();

		Cursor cursor = null;
		try {
			cursor = database.query(true, "reading_plan_table", null, null, null, null, null, null, null);

			ContentValues values = new ContentValues();
			values.put("bookChapter", chapter);
			values.put("startDate", startDate);
			values.put("endDate", endDate);

			database.insert("reading_plan_table", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Removes every reading plan row at once. There is no try here, so a failure reaches the
	 * caller.
	 */
	public synchronized void clearReadingPlans() {
		ensureDatabase();
		database.delete("reading_plan_table", null, null);
	}

	/**
	 * Save bible Sqlite File length
	 */
	public synchronized void saveBibleLength(String name, String length) {
		// Upserts the length stored for one file name: the lookup on file_name chooses between
		// update and insert, and the primary key on file_name keeps one row per name. Example:
		// saving "a.db" with "100" and then with "250" leaves one row holding "250".
		ensureDatabase();

		Cursor cursor = null;
		try {
			cursor = database.query(true, "bible_sqlite_length_table", null,
					"file_name=?", new String[]{String.valueOf(name)}, null, null, null, null);

			ContentValues values = new ContentValues();
			values.put("file_name", name);
			values.put("file_length", length);

			if (cursor != null && cursor.moveToFirst()) {
				database.update("bible_sqlite_length_table", values, "file_name=?",
						new String[]{String.valueOf(name)});
			} else {
				database.insert("bible_sqlite_length_table", null, values);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public synchronized boolean hasBibleLength(String name) {
		// Returns true when at least one row has this file name. The loop only sets the flag, and
		// since file_name is the primary key, at most one row can match.
		ensureDatabase();
		boolean hasLength = false;

		Cursor cursor = null;
		try {
			String selectQuery = " select * from bible_sqlite_length_table where file_name=?";

			cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(name)});
			if (cursor.moveToFirst()) {
				do {
					hasLength = true;
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return hasLength;
	}

	/**
	 * Get Bible Sqlite Lengths
	 */
	public synchronized ArrayList<Heading> getBibleLengths(String name) {
		// Returns the stored name and length for one file as a Heading. The list holds zero or one
		// item, because file_name is the primary key.
		ensureDatabase();

		ArrayList<Heading> list = new ArrayList<>();

		Cursor cursor = null;
		try {
			String selectQuery = " select * from bible_sqlite_length_table where file_name=?";

			cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(name)});
			if (cursor.moveToFirst()) {
				do {
					Heading item = new Heading();
					item.fileUrl = cursor.getString(cursor.getColumnIndex("file_name"));
					item.fileLength = cursor.getString(cursor.getColumnIndex("file_length"));
					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Save Audio File length
	 */
	public synchronized void saveAudioEntry(String name, String length) {
		// Same upsert as saveBibleLength, but on audio_table. That table is kept apart from the
		// bible file lengths, and onUpgrade does not drop it.
		ensureDatabase();

		Cursor cursor = null;
		try {
			cursor = database.query(true, "audio_table", null, "file_name=?",
					new String[]{String.valueOf(name)}, null, null, null, null);

			ContentValues values = new ContentValues();
			values.put("file_name", name);
			values.put("file_length", length);

			if (cursor != null && cursor.moveToFirst()) {
				database.update("audio_table", values, "file_name=?", new String[]{String.valueOf(name)});
			} else {
				database.insert("audio_table", null, values);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}


	/**
	 * Get Audio File lengths
	 */
	public synchronized ArrayList<Heading> getAudioEntries(String name) {
		// Returns the audio_table row for one file name as a list of at most one Heading. An empty
		// list means no length has been saved for that name.
		ensureDatabase();

		ArrayList<Heading> list = new ArrayList<Heading>();

		Cursor cursor = null;
		try {
			String selectQuery = " select * from audio_table where file_name=?";

			cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(name)});
			if (cursor.moveToFirst()) {
				do {
					Heading item = new Heading();
					item.fileUrl = cursor.getString(cursor.getColumnIndex("file_name"));
					item.fileLength = cursor.getString(cursor.getColumnIndex("file_length"));
					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Gets the distinct Story Chapter names of a category
	 */
	public synchronized ArrayList<Caption> getStoryChapters(String storyID) {
		// DISTINCT collapses repeated chapter names within the category, so each name appears
		// once. The names come back in no set order.
		ensureDatabase();

		ArrayList<Caption> list = new ArrayList<>();

		Cursor cursor = null;
		try {
			String selectQuery = "select distinct questionsChaptername from bible_story_table " +
					"where app_main_categoryid=?";
			// The category id is bound as text, matching the TEXT column that saveStoryChapter
			// writes.
			cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(storyID)});
			if (cursor.moveToFirst()) {
				do {
					Caption item = new Caption();
					item.text = cursor.getString(cursor.getColumnIndex("questionsChaptername"));
					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Save a Story Chapter of a category, once
	 */
	public synchronized void saveStoryChapter(String chapterName, String storyID) {
		// Deleting the chapter and category pair before inserting it leaves exactly one row for
		// that pair, however many existed before. A chapter saved under two categories keeps one
		// row per category.
		ensureDatabase();

		try {
			String[] keys = new String[]{chapterName, storyID};
			database.delete("bible_story_table", "questionsChaptername=? and app_main_categoryid=?", keys);
			ContentValues values = new ContentValues();
			values.put("questionsChaptername", chapterName);
			values.put("app_main_categoryid", storyID);
			database.insert("bible_story_table", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the Quiz Items
	 */
	public synchronized List<QuizAnswer> getQuizItems() {
		// Loads every quiz row, whatever its status, into QuizAnswer objects. The quiz_status
		// column is not copied onto the items; getQuizStatus reads it for a single id.
		ensureDatabase();

		List<QuizAnswer> quizItems = new ArrayList<>();
		Cursor quizCursor = null;

		try {
			String selectQuery = " select * from quiz_table";

			quizCursor = database.rawQuery(selectQuery, null);
			if (quizCursor.moveToFirst()) {
				do {
					QuizAnswer item = new QuizAnswer();
					item.id = quizCursor.getInt(quizCursor.getColumnIndex("quiz_id"));
					item.category = quizCursor.getInt(quizCursor.getColumnIndex("quiz_category"));
					item.question = quizCursor.getString(quizCursor.getColumnIndex("quiz_question"));
					item.option1 = quizCursor.getString(quizCursor.getColumnIndex("quiz_option1"));
					item.option2 = quizCursor.getString(quizCursor.getColumnIndex("quiz_option2"));
					item.option3 = quizCursor.getString(quizCursor.getColumnIndex("quiz_option3"));
					item.option4 = quizCursor.getString(quizCursor.getColumnIndex("quiz_option4"));
					item.answer = quizCursor.getString(quizCursor.getColumnIndex("quiz_answer"));
					item.hint = quizCursor.getString(quizCursor.getColumnIndex("quiz_hint"));
					item.explanation = quizCursor.getString(quizCursor.getColumnIndex("quiz_exp"));
					item.added = quizCursor.getLong(quizCursor.getColumnIndex("quiz_added"));
					item.disabled = quizCursor.getInt(quizCursor.getColumnIndex("quiz_disabled"));
					item.deleted = quizCursor.getInt(quizCursor.getColumnIndex("quiz_deleted"));
					quizItems.add(item);
				} while (quizCursor.moveToNext());
			}
			quizCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (quizCursor != null) {
				quizCursor.close();
			}
		}

		return quizItems;
	}

	public synchronized List<QuizAnswer> getQuizItemsByStatus(int status, int quantity) {
		// Returns the quizzes with the given status, newest first by quiz_added, limited to
		// quantity rows unless quantity is 0.
		ensureDatabase();

		List<QuizAnswer> quizItems = new ArrayList<>();
		Cursor quizCursor = null;

		try {
			// Example: status 1 and quantity 5 give where quiz_status="1" ORDER BY quiz_added DESC
			// limit 5. No column has that name, so SQLite reads "1" as a text literal, and the
			// INTEGER affinity of quiz_status turns it into the number 1 for the comparison.
			String selectQuery = " select * from quiz_table where quiz_status=\"" + status + "\" ORDER BY quiz_added DESC";
			// A quantity of 0 adds no LIMIT and returns every match. A negative quantity becomes a
			// negative LIMIT, which SQLite treats as no limit, so -3 also returns every match.
			if (quantity != 0) {
				selectQuery += "  limit " + quantity;
			}

			quizCursor = database.rawQuery(selectQuery, null);
			if (quizCursor.moveToFirst()) {
				do {
					QuizAnswer item = new QuizAnswer();
					item.id = quizCursor.getInt(quizCursor.getColumnIndex("quiz_id"));
					item.category = quizCursor.getInt(quizCursor.getColumnIndex("quiz_category"));
					item.question = quizCursor.getString(quizCursor.getColumnIndex("quiz_question"));
					item.option1 = quizCursor.getString(quizCursor.getColumnIndex("quiz_option1"));
					item.option2 = quizCursor.getString(quizCursor.getColumnIndex("quiz_option2"));
					item.option3 = quizCursor.getString(quizCursor.getColumnIndex("quiz_option3"));
					item.option4 = quizCursor.getString(quizCursor.getColumnIndex("quiz_option4"));
					item.answer = quizCursor.getString(quizCursor.getColumnIndex("quiz_answer"));
					item.hint = quizCursor.getString(quizCursor.getColumnIndex("quiz_hint"));
					item.explanation = quizCursor.getString(quizCursor.getColumnIndex("quiz_exp"));
					item.added = quizCursor.getLong(quizCursor.getColumnIndex("quiz_added"));
					item.disabled = quizCursor.getInt(quizCursor.getColumnIndex("quiz_disabled"));
					item.deleted = quizCursor.getInt(quizCursor.getColumnIndex("quiz_deleted"));
					quizItems.add(item);
				} while (quizCursor.moveToNext());
			}
			quizCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (quizCursor != null) {
				quizCursor.close();
			}
		}

		return quizItems;
	}

	public synchronized int getQuizStatus(int quizID) {
		// Returns the status of the first row with this quiz id. It returns 0 when no row matches
		// or the query fails, so a stored status of 0 looks the same as a missing quiz.
		ensureDatabase();

		int quizStatus = 0;
		Cursor quizCursor = null;

		try {
			// Same quoting as getQuizItemsByStatus: the quoted id is compared as a number against
			// the INTEGER quiz_id column.
			String selectQuery = " select * from quiz_table where quiz_id=\"" + quizID + "\"";

			quizCursor = database.rawQuery(selectQuery, null);
			if (quizCursor.moveToFirst()) {
				quizStatus = quizCursor.getInt(quizCursor.getColumnIndex("quiz_status"));
			}
			quizCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (quizCursor != null) {
				quizCursor.close();
			}
		}

		return quizStatus;
	}

	/**
	 * Saves List of Quiz Items
	 */
	public synchronized void saveQuizItems(List<QuizAnswer> quizItems) {
		// Upserts each quiz by quiz_id in list order, with one lookup per item. An empty list does
		// nothing, and a null list throws inside the try and is only printed. A failure on one
		// item stops the loop, so earlier items stay saved and later ones are not saved.
		ensureDatabase();

		Cursor quizCursor = null;
		try {
			if (quizItems.size() > 0) {
				for (int x = 0; x < quizItems.size(); x++) {
					ContentValues values = new ContentValues();
					values.put("quiz_id", quizItems.get(x).id);
					values.put("quiz_category", quizItems.get(x).category);
					values.put("quiz_question", quizItems.get(x).question);
					values.put("quiz_option1", quizItems.get(x).option1);
					values.put("quiz_option2", quizItems.get(x).option2);
					values.put("quiz_option3", quizItems.get(x).option3);
					values.put("quiz_option4", quizItems.get(x).option4);
					values.put("quiz_answer", quizItems.get(x).answer);
					values.put("quiz_hint", quizItems.get(x).hint);
					values.put("quiz_exp", quizItems.get(x).explanation);
					values.put("quiz_added", quizItems.get(x).added);
					values.put("quiz_disabled", quizItems.get(x).disabled);
					values.put("quiz_deleted", quizItems.get(x).deleted);
					// Status is stored here, so getQuizItemsByStatus and getQuizStatus see the
					// value from the most recent save of that id.
					values.put("quiz_status", quizItems.get(x).status);

					quizCursor = database.query(true, "quiz_table", null, "quiz_id=\""
							+ quizItems.get(x).id + "\"", null, null, null, null, null);
					// A found row gets every column replaced instead of a second row being added.
					// Example: saving id 12 twice leaves one row holding the second item's values.
					if (quizCursor.moveToFirst()) {
						database.update("quiz_table", values, "quiz_id=\""
								+ quizItems.get(x).id + "\"", null);
					} else {
						database.insert("quiz_table", null, values);
					}
					quizCursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (quizCursor != null) {
				quizCursor.close();
			}
		}
	}

	/**
	 * Gets the verse image URLs
	 */
	public synchronized List<String> getVerseImages() {
		// The distinct flag makes this SELECT DISTINCT, so a URL stored twice still comes back
		// once. The order is not fixed.
		ensureDatabase();

		ArrayList<String> list = new ArrayList<>();

		Cursor cursor = null;
		try {
			cursor = database.query(true, "verse_image_table", null,
					null, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(cursor.getColumnIndex("image_url")));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Save a verse image URL, once
	 */
	public synchronized void saveVerseImage(String imageUrl) {
		// Inserts the URL only when no row already holds it, so repeated saves of one URL keep a
		// single row. A null URL becomes a null selection argument, which Android's argument
		// binding rejects with an exception; the catch prints it and nothing is stored.
		ensureDatabase();

		Cursor cursor = null;
		try {
			cursor = database.query("verse_image_table", null, "image_url = ?", new String[]{imageUrl}, null, null, null);
			// moveToFirst returns false when no row holds this URL yet, and only then is the
			// insert run.
			if (!cursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put("image_url", imageUrl);
				database.insert("verse_image_table", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Gets all Wallpapers
	 */
	public synchronized List<Reward> getWallpapers() {
		// Maps every wallpaper row to a Reward. The column-to-field pairs mirror saveWallpaper,
		// with catid read into categoryId and imageTitle read into name.
		ensureDatabase();

		List<Reward> list = new ArrayList<>();

		Cursor cursor = null;
		try {
			String selectQuery = " select * from wallpaper_table";

			cursor = database.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					Reward item = new Reward();
					item.imageId = cursor.getInt(cursor.getColumnIndex("imageId"));
					item.categoryId = cursor.getInt(cursor.getColumnIndex("catid"));
					item.name = cursor.getString(cursor.getColumnIndex("imageTitle"));
					item.copyright = cursor.getString(cursor.getColumnIndex("copyright"));
					item.imageUrl = cursor.getString(cursor.getColumnIndex("imageurl"));
					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Save a Wallpaper Item to Database
	 */
	public synchronized void saveWallpaper(Reward item) {
		// A null item is skipped without error. Because rows are matched on imageId, two
		// wallpapers with the same id share one row, and the later save wins.
		ensureDatabase();

		Cursor cursor = null;
		try {
			if (item != null) {
				ContentValues values = new ContentValues();
				values.put("imageId",item.imageId);
				values.put("catid", item.categoryId);
				values.put("imageTitle",item.name);
				values.put("copyright", item.copyright);
				values.put("imageurl", item.imageUrl);

				cursor = database.query(true, "wallpaper_table", null, "imageId=\""
						+ item.imageId + "\"", null, null, null, null, null);
				// The wallpaper is matched on its imageId. An existing
				// row is overwritten, and otherwise a new row is inserted.
				if (cursor.moveToFirst()) {
					database.update("wallpaper_table", values, "imageId=\""
							+ item.imageId + "\"", null);
				} else {
					database.insert("wallpaper_table", null, values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Save the configuration rows to the database
	 */
	public synchronized void saveConfigs(List<QuizConfig> list) {
		// Writes each QuizConfig as one row of health_tips_details_table, pairing each field with
		// one column. getConfigs reads the same pairs back, so a new field needs a put here, a
		// read there and a column in createTables. An empty list writes nothing, and a null list
		// throws inside the try and is only printed.
		ensureDatabase();

		try {
			if (list.size() > 0) {
				for (int x = 0; x < list.size(); x++) {
					ContentValues values = new ContentValues();
					values.put("ads_banner_id_android", list.get(x).bannerAdId);
					values.put("ads_interstitial_id_android", list.get(x).interstitialAdId);
					values.put("flurry_id_android", list.get(x).flurryId);
					values.put("firebase_id_android", list.get(x).firebaseId);
					values.put("app_name", list.get(x).appName);
					values.put("app_short_name", list.get(x).appShortName);
					values.put("app_forum_url", list.get(x).forumUrl);
					values.put("app_ebook_categoryid", list.get(x).ebookCategoryId);
					values.put("app_youtube_keywords", list.get(x).youtubeKeywords);
					values.put("app_chapter_name", list.get(x).chapterName);
					values.put("app_trending_categoryID", list.get(x).trendingCategoryId);
					values.put("app_Campaigns_CategoryID", list.get(x).campaignsCategoryId);
					values.put("app_ChristianPoetry_CategoryID", list.get(x).poetryCategoryId);
					values.put("app_Quiz_CategoryID", list.get(x).quizCategoryId);
					values.put("app_News_CategoryID", list.get(x).newsCategoryId);
					values.put("app_Event_CategoryID", list.get(x).eventCategoryId);
					values.put("app_Quotes_CategoryID", list.get(x).quotesCategoryId);
					values.put("app_Melody_AudioCategoryID", list.get(x).melodyCategoryId);
					values.put("app_Kids_AudioCategoryID", list.get(x).kidsCategoryId);
					values.put("app_Christian_Science_categoryID", list.get(x).scienceCategoryId);
					values.put("app_christian_missionaries_categoryID", list.get(x).missionariesCategoryId);
					// value and weight are stored under these two columns, and getConfigs reads
					// them back into the same two fields.
					values.put("is_App_Suspended", list.get(x).value);
					values.put("App_Suspended_Link", list.get(x).weight);
					values.put("ShareWebsiteURL", list.get(x).shareWebsiteUrl);
					values.put("ads_native_appid_android", list.get(x).nativeAdAppId);
					values.put("ads_native_unitid_android", list.get(x).nativeAdUnitId);
					values.put("push_appid_android", list.get(x).pushAppId);
					values.put("push_localnotification", list.get(x).localNotification);
					// These four go into INTEGER columns and are read back with getInt in
					// getConfigs; every other config column is a string.
					values.put("is_show_native_ads", list.get(x).showNativeAds);
					values.put("is_show_interstitial_ads", list.get(x).showInterstitialAds);
					values.put("show_interstitial_count", list.get(x).interstitialCount);
					values.put("native_ads_row", list.get(x).nativeAdRow);
					values.put("default_bible_category_id", list.get(x).defaultBibleId);
					values.put("calender_url", list.get(x).calendarUrl);
					// Rows are always inserted and never updated. Saving twice without calling
					// clearConfigs first leaves duplicate rows, and getConfigs returns all
					// of them.
					database.insert("health_tips_details_table", null, values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Save the Bible Details to database
	 */
	public synchronized void saveBibleDetails(ArrayList<VerseDetails> list) {
		// Upserts one row per bible on bibleCategoryId, in list order. An existing row has every
		// listed column overwritten except bibleVersion, which is put only on insert.
		// updateBibleVersion is therefore the only later change to a stored version. Example: a
		// row stored with version "2" still holds "2" after this call, even when the new item
		// carries "3".
		ensureDatabase();

		Cursor cursor = null;
		try {
			for (int a = 0; a < list.size(); a++) {
				cursor = database.query(true, "bible_details_table", null,
						"bibleCategoryId=\"" + list.get(a).bibleId + "\"", null, null, null, null, null);
				ContentValues values = new ContentValues();
				values.put("Language", list.get(a).language);
				values.put("biblename", list.get(a).bibleName);
				values.put("bibleCategoryId", list.get(a).bibleId);
				values.put("bibleSqliteURL", list.get(a).sqliteUrl);
				values.put("is_show_MP3_Audio", list.get(a).showMp3Audio);
				values.put("app_Audio_Basepath", list.get(a).audioBasePath);
				values.put("bibleLangCode", list.get(a).langCode);
				values.put("bible_Android_LangCode", list.get(a).androidLangCode);
				values.put("bibleImage", list.get(a).bibleImage);
				values.put("bileShortDescription", list.get(a).shortDescription);
				values.put("android_bible_active_status", list.get(a).activeStatus);
				values.put("copyrights", list.get(a).copyrights);
				values.put("app_main_categoryid", list.get(a).mainCategoryId);
				values.put("app_imagegallery_categoryID", list.get(a).imageGalleryCategoryId);
				values.put("app_wallpaper_gallery_categoryID", list.get(a).wallpaperCategoryId);
				values.put("app_gif_gallery_categoryID", list.get(a).gifCategoryId);
				values.put("app_video_gallary_categoryID", list.get(a).videoCategoryId);
				values.put("app_story_version", list.get(a).storyVersion);
				values.put("app_post_story", list.get(a).postStory);
				values.put("app_post_image", list.get(a).postImage);
				values.put("app_post_video", list.get(a).postVideo);
				values.put("is_show_user_post_option", list.get(a).showUserPost);
				values.put("scalesPageToFit", list.get(a).scalePageToFit);
				// year is stored in isPasswordProtected, and getBibleDetails reads that column
				// back into year.
				values.put("isPasswordProtected", list.get(a).year);
				values.put("app_bible_dict_categoryID", list.get(a).dictionaryCategoryId);
                values.put("app_christian_names_categoryID", list.get(a).namesCategoryId);

				if (cursor.moveToFirst()) {
					database.update("bible_details_table", values, "bibleCategoryId=\""
							+ list.get(a).bibleId + "\"", null);
				} else {
					// The version is added only in the insert branch, after the update test, so it
					// reaches new rows only.
					values.put("bibleVersion", list.get(a).versionNumber);
					database.insert("bible_details_table", null, values);
				}
				// The next pass reassigns the cursor variable, so each lookup cursor is closed
				// here before the next item is looked up.
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Has no try, so a failure to open the file or to delete the rows reaches the caller.
	 */
	public synchronized void clearConfigs() {
		ensureDatabase();
		// Deletes every config row, which is needed before saveConfigs to avoid stacking
		// duplicate rows.
		database.delete("health_tips_details_table", null, null);
	}

	public synchronized void updateBibleVersion(VerseDetails bible) {
		// Sets only bibleVersion, on the row with this bibleCategoryId. When no such row exists,
		// nothing is inserted and the version is not stored.
		ensureDatabase();

		Cursor cursor = null;
		try {
			cursor = database.query(true, "bible_details_table", null,
					"bibleCategoryId=\"" + bible.bibleId + "\"", null, null, null, null, null);
			ContentValues values = new ContentValues();
			values.put("bibleVersion", bible.versionNumber);

			if (cursor.moveToFirst()) {
				database.update("bible_details_table", values, "bibleCategoryId=\""
						+ bible.bibleId + "\"", null);
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Get the configuration rows
	 */
	public synchronized ArrayList<QuizConfig> getConfigs() {
		// The distinct flag makes this SELECT DISTINCT *. Rows equal in every column come back
		// once; rows that differ in any column each come back, in no fixed order.
		ensureDatabase();
		ArrayList<QuizConfig> list = new ArrayList<>();

		Cursor cursor = null;
		try {
			cursor = database.query(true, "health_tips_details_table", null, null, null, null,
					null, null, null);
			if (cursor.moveToFirst()) {
				do {
					QuizConfig item = new QuizConfig();
					item.bannerAdId = cursor.getString(cursor.getColumnIndex("ads_banner_id_android"));
					item.interstitialAdId = cursor.getString(cursor.getColumnIndex("ads_interstitial_id_android"));
					item.flurryId = cursor.getString(cursor.getColumnIndex("flurry_id_android"));
					item.firebaseId = cursor.getString(cursor.getColumnIndex("firebase_id_android"));
					item.appName = cursor.getString(cursor.getColumnIndex("app_name"));
					item.appShortName = cursor.getString(cursor.getColumnIndex("app_short_name"));
					item.forumUrl = cursor.getString(cursor.getColumnIndex("app_forum_url"));
					item.ebookCategoryId = cursor.getString(cursor.getColumnIndex("app_ebook_categoryid"));
					item.youtubeKeywords = cursor.getString(cursor.getColumnIndex("app_youtube_keywords"));
					item.chapterName = cursor.getString(cursor.getColumnIndex("app_chapter_name"));
					item.trendingCategoryId = cursor.getString(cursor.getColumnIndex("app_trending_categoryID"));
					item.campaignsCategoryId = cursor.getString(cursor.getColumnIndex("app_Campaigns_CategoryID"));
					item.poetryCategoryId = cursor.getString(cursor.getColumnIndex("app_ChristianPoetry_CategoryID"));
					item.quizCategoryId = cursor.getString(cursor.getColumnIndex("app_Quiz_CategoryID"));
					item.newsCategoryId = cursor.getString(cursor.getColumnIndex("app_News_CategoryID"));
					item.eventCategoryId = cursor.getString(cursor.getColumnIndex("app_Event_CategoryID"));
					item.quotesCategoryId = cursor.getString(cursor.getColumnIndex("app_Quotes_CategoryID"));
					item.melodyCategoryId = cursor.getString(cursor.getColumnIndex("app_Melody_AudioCategoryID"));
					item.kidsCategoryId = cursor.getString(cursor.getColumnIndex("app_Kids_AudioCategoryID"));
					item.scienceCategoryId = cursor.getString(cursor.getColumnIndex("app_Christian_Science_categoryID"));
					item.missionariesCategoryId = cursor.getString(cursor.getColumnIndex("app_christian_missionaries_categoryID"));
					item.value = cursor.getString(cursor.getColumnIndex("is_App_Suspended"));
					item.weight = cursor.getString(cursor.getColumnIndex("App_Suspended_Link"));
					item.shareWebsiteUrl = cursor.getString(cursor.getColumnIndex("ShareWebsiteURL"));
					item.nativeAdAppId = cursor.getString(cursor.getColumnIndex("ads_native_appid_android"));
					item.nativeAdUnitId = cursor.getString(cursor.getColumnIndex("ads_native_unitid_android"));
					item.pushAppId = cursor.getString(cursor.getColumnIndex("push_appid_android"));
					item.localNotification = cursor.getString(cursor.getColumnIndex("push_localnotification"));
					item.showNativeAds = cursor.getInt(cursor.getColumnIndex("is_show_native_ads"));
					item.showInterstitialAds = cursor.getInt(cursor.getColumnIndex("is_show_interstitial_ads"));
					item.interstitialCount = cursor.getInt(cursor.getColumnIndex("show_interstitial_count"));
					item.nativeAdRow = cursor.getInt(cursor.getColumnIndex("native_ads_row"));
					item.defaultBibleId = cursor.getString(cursor.getColumnIndex("default_bible_category_id"));
					item.calendarUrl = cursor.getString(cursor.getColumnIndex("calender_url"));
					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Gets the Bible Details
	 */
	public synchronized ArrayList<VerseDetails> getBibleDetails(int categoryId) {
		// Returns only active bibles, those whose android_bible_active_status is the text "1". A
		// categoryId of 0 returns every active bible, and any other value narrows the result to
		// that bibleCategoryId. Example: 7 adds AND bibleCategoryId="7", and the column's INTEGER
		// affinity compares that value as the number 7.
		ensureDatabase();

		ArrayList<VerseDetails> list = new ArrayList<>();

		Cursor verseCursor = null;
		try {
			String selectQuery;
			if (categoryId == 0) {
				selectQuery = " select * from bible_details_table where android_bible_active_status=\"1\"";
			} else {
				selectQuery = " select * from bible_details_table where android_bible_active_status=\"1\" AND bibleCategoryId=\""
						+ categoryId + "\"";
			}
			verseCursor = database.rawQuery(selectQuery, null);
			if (verseCursor.moveToFirst()) {
				do {
					VerseDetails item = new VerseDetails();
					item.language = verseCursor.getString(verseCursor.getColumnIndex("Language"));
					item.bibleName = verseCursor.getString(verseCursor.getColumnIndex("biblename"));
					item.bibleId = verseCursor.getInt(verseCursor.getColumnIndex("bibleCategoryId"));
					item.sqliteUrl = verseCursor.getString(verseCursor.getColumnIndex("bibleSqliteURL"));
					item.showMp3Audio = verseCursor.getString(verseCursor.getColumnIndex("is_show_MP3_Audio"));
					item.audioBasePath = verseCursor.getString(verseCursor.getColumnIndex("app_Audio_Basepath"));
					// Holds the version from the first insert or from the last updateBibleVersion,
					// not the one passed to the latest saveBibleDetails.
					item.versionNumber = verseCursor.getString(verseCursor.getColumnIndex("bibleVersion"));
					item.langCode = verseCursor.getString(verseCursor.getColumnIndex("bibleLangCode"));
					item.androidLangCode = verseCursor.getString(verseCursor.getColumnIndex("bible_Android_LangCode"));
					item.bibleImage = verseCursor.getString(verseCursor.getColumnIndex("bibleImage"));
					item.shortDescription = verseCursor.getString(verseCursor.getColumnIndex("bileShortDescription"));
					item.activeStatus = verseCursor.getString(verseCursor.getColumnIndex("android_bible_active_status"));
					item.copyrights = verseCursor.getString(verseCursor.getColumnIndex("copyrights"));
					item.mainCategoryId = verseCursor.getString(verseCursor.getColumnIndex("app_main_categoryid"));
					item.imageGalleryCategoryId = verseCursor.getString(verseCursor.getColumnIndex("app_imagegallery_categoryID"));
					item.wallpaperCategoryId = verseCursor.getString(verseCursor.getColumnIndex("app_wallpaper_gallery_categoryID"));
					item.gifCategoryId = verseCursor.getString(verseCursor.getColumnIndex("app_gif_gallery_categoryID"));
					item.videoCategoryId = verseCursor.getString(verseCursor.getColumnIndex("app_video_gallary_categoryID"));
					item.storyVersion = verseCursor.getString(verseCursor.getColumnIndex("app_story_version"));
					item.postStory = verseCursor.getString(verseCursor.getColumnIndex("app_post_story"));
					item.postImage = verseCursor.getString(verseCursor.getColumnIndex("app_post_image"));
					item.postVideo = verseCursor.getString(verseCursor.getColumnIndex("app_post_video"));
					item.showUserPost = verseCursor.getString(verseCursor.getColumnIndex("is_show_user_post_option"));
					item.scalePageToFit = verseCursor.getString(verseCursor.getColumnIndex("scalesPageToFit"));
					item.year = verseCursor.getString(verseCursor.getColumnIndex("isPasswordProtected"));
					item.dictionaryCategoryId = verseCursor.getString(verseCursor.getColumnIndex("app_bible_dict_categoryID"));
					item.namesCategoryId = verseCursor.getString(verseCursor.getColumnIndex("app_christian_names_categoryID"));

					list.add(item);
				} while (verseCursor.moveToNext());
			}
			verseCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (verseCursor != null) {
				verseCursor.close();
			}
		}

		return list;
	}
}
