/*
 * Starts the app by refreshing its data from the server when online, then hands over to
 * MainActivity. onCreate makes sure the tables exist and shows a banner from the stored config.
 * Online, it runs CategoryTask: doInBackground fetches and stores each data set in turn, and
 * onPostExecute calls openMain. Offline, openMain runs after a short delay. openMain opens the
 * main screen only when the selected Bible's file exists on disk, so a first launch depends on
 * downloadBible succeeding. The static helpers fetch, copy, bibleFile and downloadBible serve both
 * the task and openMain.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galvitro.swahilibible.bibliatakatifu.receivers.NotificationBootReceiver;
import com.galvitro.swahilibible.bibliatakatifu.utils.Values;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.ads.AdManager;
import app.analytics.events.ColorPalette;
import app.analytics.events.DefaultSettings;
import app.analytics.events.SettingsStore;
import app.quiz.listeners.QuizParseTask;
import app.quiz.listeners.SplashAdBanner;
import app.quiz.model.QuizConfig;
import app.quiz.model.Reward;
import app.quiz.model.VerseDetails;
import app.storage.sqlite.BibleDbHelper;

/**
 * The launcher: loads the configuration, the Bible list, the story chapters, the chosen Bible's
 * file, the verse images (the home's backgrounds), the backgrounds of shared verses and the quiz
 * from the app's server, then opens MainActivity. Offline it opens MainActivity with what is
 * stored; with no Bible file at all it stays and says there is no connection.
 */
public class SplashScreen extends AppCompatActivity {
    /**
     * Shared with CategoryTask, which reads it from the activity.
     */
    public BibleDbHelper database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        database = BibleDbHelper.getInstance(this);
        // The tables must exist before getConfigs reads them.
        database.createTables();
        ArrayList<QuizConfig> configs = database.getConfigs();

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.mLinearAdsDetail);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        // On a first launch no config is stored yet, so neither the unit id nor the default Bible
        // is set here; CategoryTask fills both from the server.
        if (configs.size() > 0) {
            adView.setAdUnitId(configs.get(0).bannerAdId);
            DefaultSettings.defaultDbPath = configs.get(0).defaultBibleId;
        }
        adView.setAdListener(new SplashAdBanner(this, adLayout));
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

        // Online, openMain runs once the task is done. Offline, it runs after 1.5 s with whatever
        // is already stored.
        if (AdManager.isOnline(this)) {
            new CategoryTask(this).execute();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openMain();
                }
            }, 1500);
        }
    }

    /** Opens MainActivity, or, with no Bible file to read, tells the user to connect. */
    public void openMain() {
        // The selected Bible id is parsed as an int. If its file is missing, the splash stays on
        // screen with a toast.
        if (!bibleFile(Integer.parseInt(SettingsStore.getInstance(this).getAppBible())).exists()) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        // finish keeps back from returning to the splash.
        finish();
    }

    /** Where the app keeps the file of the Bible with this id. */
    public static File bibleFile(int bibleId) {
        // Each Bible id gets its own folder holding bible.sqlite, so several Bibles can be stored
        // side by side.
        return new File(Environment.getDataDirectory() + "" + Environment.getDataDirectory()
                + "/com.galvitro.swahilibible.bibliatakatifu/databases/" + bibleId + "/bible.sqlite");
    }

    /** Downloads a Bible's file (its bibleSqliteURL) and records its length; false on failure. */
    public static boolean downloadBible(BibleDbHelper database, VerseDetails bible) {
        File file = bibleFile(bible.bibleId);
        // Copying into a .part file and renaming it only after a full copy means bible.sqlite
        // appears only when complete, which the exists() checks rely on.
        File part = new File(file.getPath() + ".part");
        // Creates the Bible's folder on its first download.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(bible.sqliteUrl).openStream(); OutputStream out = new FileOutputStream(part)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy leaves no partial file behind.
            part.delete();
            return false;
        }
        part.renameTo(file);
        // The stored length is keyed by the download URL.
        database.saveBibleLength(bible.sqliteUrl, String.valueOf(file.length()));
        return true;
    }

    static String fetch(String encodedUrl) throws IOException {
        // The argument is Base64 text, decoded into the address before connecting.
        HttpURLConnection connection = (HttpURLConnection) new URL(new String(Base64.decode(encodedUrl, Base64.DEFAULT))).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // The whole body is read into memory and decoded as UTF-8.
            return out.toString("UTF-8");
        } finally {
            // Disconnects whether the read succeeded or threw.
            connection.disconnect();
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Writes only the bytes read each time: 20,000 bytes go out as 8,192, 8,192 and 3,616.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    /** The start-up load, in the background; QuizParseTask stores the quiz it fetches. */
    public static class CategoryTask extends AsyncTask<Void, Void, Void> {
        /**
         * The activity whose database the task uses and whose openMain it calls at the end.
         */
        public final SplashScreen splash;

        public CategoryTask(SplashScreen splash) {
            this.splash = splash;
        }

        @Override
        protected Void doInBackground(Void... params) {
            BibleDbHelper database = splash.database;
            SettingsStore settings = SettingsStore.getInstance(splash);
            try {
                // A result other than success skips the config, Bible and story updates and goes
                // straight to the Bible selection, using stored data.
                JSONObject service = new JSONObject(fetch(Values.getInstance().serviceUrl()));
                if (service.getString("result").equalsIgnoreCase("success")) {
                    ArrayList<QuizConfig> configs = new ArrayList<>();
                    // getJSONArray throws if the key is missing, which ends the whole load in the
                    // catch below.
                    JSONArray configRows = service.getJSONArray("config");
                    for (int i = 0; i < configRows.length(); i++) {
                        configs.add(config(configRows.getJSONObject(i)));
                    }
                    // Stored configs are replaced only when the server sent at least one row, so
                    // an empty list keeps the old ones.
                    if (configs.size() > 0) {
                        database.clearConfigs();
                        database.saveConfigs(configs);
                        DefaultSettings.defaultDbPath = configs.get(0).defaultBibleId;
                        // parseInt throws on a non-numeric id, which skips every later step.
                        settings.putInt("defaultBible", Integer.parseInt(configs.get(0).defaultBibleId));
                        settings.putString("flurry_id", configs.get(0).flurryId);
                        // The daily verse alarm, as after a restart, from the first start on.
                        new NotificationBootReceiver().onReceive(splash, null);
                    }
                    ArrayList<VerseDetails> bibles = new ArrayList<>();
                    JSONArray bibleRows = service.getJSONArray("bibles");
                    for (int i = 0; i < bibleRows.length(); i++) {
                        bibles.add(bible(bibleRows.getJSONObject(i)));
                    }
                    database.saveBibleDetails(bibles);
                    // The chapters a posted question is filed under, by Bible (app_main_categoryid).
                    JSONArray stories = service.getJSONArray("stories");
                    for (int i = 0; i < stories.length(); i++) {
                        database.saveStoryChapter(stories.getJSONObject(i).getString("questionsChaptername"), stories.getJSONObject(i).getString("app_main_categoryid"));
                    }
                    // The pages the privacy policy and the app's share and rate links open.
                    settings.putString("privacyPolicyURL", service.optString("privacyPolicyURL"));
                    settings.putString("shareShortURL", service.optString("shareShortURL"));
                }
                // Keeps the user's chosen Bible, or falls back to the default id. Writing it back
                // saves the choice from the first run on.
                String bibleId = settings.getString("bible_db_path", DefaultSettings.defaultDbPath);
                settings.putString("bible_db_path", bibleId);
                ColorPalette.selectedBibleId = bibleId;
                // Every stored entry for that id sets the story category, with the last one
                // winning. Each also has its file downloaded if missing. A failed download shows
                // up later, when openMain finds no file.
                for (VerseDetails bible : database.getBibleDetails(Integer.parseInt(bibleId))) {
                    settings.putString("storyCategoryID", bible.mainCategoryId);
                    if (!bibleFile(bible.bibleId).exists()) {
                        downloadBible(database, bible);
                    }
                }
                // One reply carries both the images and the wallpapers lists.
                JSONObject verseImages = new JSONObject(fetch(Values.getInstance().verseImageUrl()));
                JSONArray images = verseImages.getJSONArray("images");
                for (int i = 0; i < images.length(); i++) {
                    database.saveVerseImage(images.getJSONObject(i).getString("image_url"));
                }
                // The backgrounds of the verse image editor and the share pager.
                JSONArray wallpapers = verseImages.getJSONArray("wallpapers");
                for (int i = 0; i < wallpapers.length(); i++) {
                    JSONObject row = wallpapers.getJSONObject(i);
                    // optInt and optString give 0 or empty text for missing fields instead of
                    // throwing.
                    database.saveWallpaper(new Reward(row.optInt("imageId"), row.optInt("catid"), row.optString("imageTitle"), row.optString("copyright"), row.optString("imageurl")));
                }
                // Runs the quiz parse on the thread pool and waits with get(), so onPostExecute
                // opens the main screen only after the quiz is stored.
                new QuizParseTask(this).executeOnExecutor(THREAD_POOL_EXECUTOR, fetch(Values.getInstance().quizUrl())).get();
            } catch (Exception e) {
                // Any failure ends the load at that step. Earlier steps stay saved, and
                // onPostExecute still runs.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the load, whether it succeeded or not.
            splash.openMain();
        }

        /**
         * Maps one config row. Keys the server leaves out become empty text or 0, so a missing
         * is_show_interstitial_ads turns the quiz hint ads off.
         */
        static QuizConfig config(JSONObject row) {
            QuizConfig item = new QuizConfig();
            item.bannerAdId = row.optString("ads_banner_id_android");
            item.interstitialAdId = row.optString("ads_interstitial_id_android");
            item.flurryId = row.optString("flurry_id_android");
            item.firebaseId = row.optString("firebase_id_android");
            item.appName = row.optString("app_name");
            item.appShortName = row.optString("app_short_name");
            item.forumUrl = row.optString("app_forum_url");
            item.ebookCategoryId = row.optString("app_ebook_categoryid");
            item.youtubeKeywords = row.optString("app_youtube_keywords");
            item.chapterName = row.optString("app_chapter_name");
            item.trendingCategoryId = row.optString("app_trending_categoryID");
            item.campaignsCategoryId = row.optString("app_Campaigns_CategoryID");
            item.poetryCategoryId = row.optString("app_ChristianPoetry_CategoryID");
            item.quizCategoryId = row.optString("app_Quiz_CategoryID");
            item.newsCategoryId = row.optString("app_News_CategoryID");
            item.eventCategoryId = row.optString("app_Event_CategoryID");
            item.quotesCategoryId = row.optString("app_Quotes_CategoryID");
            item.melodyCategoryId = row.optString("app_Melody_AudioCategoryID");
            item.kidsCategoryId = row.optString("app_Kids_AudioCategoryID");
            item.scienceCategoryId = row.optString("app_Christian_Science_categoryID");
            item.missionariesCategoryId = row.optString("app_christian_missionaries_categoryID");
            item.value = row.optString("is_App_Suspended");
            item.weight = row.optString("App_Suspended_Link");
            item.shareWebsiteUrl = row.optString("ShareWebsiteURL");
            item.nativeAdAppId = row.optString("ads_native_appid_android");
            item.nativeAdUnitId = row.optString("ads_native_unitid_android");
            item.pushAppId = row.optString("push_appid_android");
            item.localNotification = row.optString("push_localnotification");
            item.showNativeAds = row.optInt("is_show_native_ads");
            item.showInterstitialAds = row.optInt("is_show_interstitial_ads");
            item.interstitialCount = row.optInt("show_interstitial_count");
            item.nativeAdRow = row.optInt("native_ads_row");
            item.defaultBibleId = row.optString("default_bible_category_id");
            item.calendarUrl = row.optString("calender_url");
            return item;
        }

        /**
         * Maps one Bible row the same way; a missing bibleCategoryId gives id 0.
         */
        static VerseDetails bible(JSONObject row) {
            VerseDetails item = new VerseDetails();
            item.language = row.optString("Language");
            item.bibleName = row.optString("biblename");
            item.bibleId = row.optInt("bibleCategoryId");
            item.sqliteUrl = row.optString("bibleSqliteURL");
            item.showMp3Audio = row.optString("is_show_MP3_Audio");
            item.audioBasePath = row.optString("app_Audio_Basepath");
            item.versionNumber = row.optString("bibleVersion");
            item.langCode = row.optString("bibleLangCode");
            item.androidLangCode = row.optString("bible_Android_LangCode");
            item.bibleImage = row.optString("bibleImage");
            item.shortDescription = row.optString("bileShortDescription");
            item.activeStatus = row.optString("android_bible_active_status");
            item.copyrights = row.optString("copyrights");
            item.mainCategoryId = row.optString("app_main_categoryid");
            item.imageGalleryCategoryId = row.optString("app_imagegallery_categoryID");
            item.wallpaperCategoryId = row.optString("app_wallpaper_gallery_categoryID");
            item.gifCategoryId = row.optString("app_gif_gallery_categoryID");
            item.videoCategoryId = row.optString("app_video_gallary_categoryID");
            item.storyVersion = row.optString("app_story_version");
            item.postStory = row.optString("app_post_story");
            item.postImage = row.optString("app_post_image");
            item.postVideo = row.optString("app_post_video");
            item.showUserPost = row.optString("is_show_user_post_option");
            item.scalePageToFit = row.optString("scalesPageToFit");
            item.year = row.optString("isPasswordProtected");
            item.dictionaryCategoryId = row.optString("app_bible_dict_categoryID");
            item.namesCategoryId = row.optString("app_christian_names_categoryID");
            return item;
        }
    }
}
