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
    public BibleDbHelper database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        database = BibleDbHelper.getInstance(this);
        database.createTables();
        ArrayList<QuizConfig> configs = database.getConfigs();

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.mLinearAdsDetail);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        if (configs.size() > 0) {
            adView.setAdUnitId(configs.get(0).title);
            DefaultSettings.defaultDbPath = configs.get(0).iconUrl;
        }
        adView.setAdListener(new SplashAdBanner(this, adLayout));
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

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
        if (!bibleFile(Integer.parseInt(SettingsStore.getInstance(this).getAppBible())).exists()) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /** Where the app keeps the file of the Bible with this id. */
    public static File bibleFile(int bibleId) {
        return new File(Environment.getDataDirectory() + "" + Environment.getDataDirectory()
                + "/com.galvitro.swahilibible.bibliatakatifu/databases/" + bibleId + "/bible.sqlite");
    }

    /** Downloads a Bible's file (its bibleSqliteURL) and records its length; false on failure. */
    public static boolean downloadBible(BibleDbHelper database, VerseDetails bible) {
        File file = bibleFile(bible.position);
        File part = new File(file.getPath() + ".part");
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(bible.date).openStream(); OutputStream out = new FileOutputStream(part)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            part.delete();
            return false;
        }
        part.renameTo(file);
        database.saveBibleLength(bible.date, String.valueOf(file.length()));
        return true;
    }

    static String fetch(String encodedUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(new String(Base64.decode(encodedUrl, Base64.DEFAULT))).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    /** The start-up load, in the background; QuizParseTask stores the quiz it fetches. */
    public static class CategoryTask extends AsyncTask<Void, Void, Void> {
        public final SplashScreen splash;

        public CategoryTask(SplashScreen splash) {
            this.splash = splash;
        }

        @Override
        protected Void doInBackground(Void... params) {
            BibleDbHelper database = splash.database;
            SettingsStore settings = SettingsStore.getInstance(splash);
            try {
                JSONObject service = new JSONObject(fetch(Values.getInstance().serviceUrl()));
                if (service.getString("result").equalsIgnoreCase("success")) {
                    ArrayList<QuizConfig> configs = new ArrayList<>();
                    JSONArray configRows = service.getJSONArray("config");
                    for (int i = 0; i < configRows.length(); i++) {
                        configs.add(config(configRows.getJSONObject(i)));
                    }
                    if (configs.size() > 0) {
                        database.clearConfigs();
                        database.saveConfigs(configs);
                        DefaultSettings.defaultDbPath = configs.get(0).iconUrl;
                        settings.putInt("defaultBible", Integer.parseInt(configs.get(0).iconUrl));
                        settings.putString("flurry_id", configs.get(0).label);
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
                String bibleId = settings.getString("bible_db_path", DefaultSettings.defaultDbPath);
                settings.putString("bible_db_path", bibleId);
                ColorPalette.selectedBibleId = bibleId;
                for (VerseDetails bible : database.getBibleDetails(Integer.parseInt(bibleId))) {
                    settings.putString("storyCategoryID", bible.notes);
                    if (!bibleFile(bible.position).exists()) {
                        downloadBible(database, bible);
                    }
                }
                JSONObject verseImages = new JSONObject(fetch(Values.getInstance().verseImageUrl()));
                JSONArray images = verseImages.getJSONArray("images");
                for (int i = 0; i < images.length(); i++) {
                    database.saveVerseImage(images.getJSONObject(i).getString("image_url"));
                }
                // The backgrounds of the verse image editor and the share pager.
                JSONArray wallpapers = verseImages.getJSONArray("wallpapers");
                for (int i = 0; i < wallpapers.length(); i++) {
                    JSONObject row = wallpapers.getJSONObject(i);
                    database.saveWallpaper(new Reward(row.optInt("imageId"), row.optInt("catid"), row.optString("imageTitle"), row.optString("copyright"), row.optString("imageurl")));
                }
                new QuizParseTask(this).executeOnExecutor(THREAD_POOL_EXECUTOR, fetch(Values.getInstance().quizUrl())).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            splash.openMain();
        }

        static QuizConfig config(JSONObject row) {
            QuizConfig item = new QuizConfig();
            item.title = row.optString("ads_banner_id_android");
            item.key = row.optString("ads_interstitial_id_android");
            item.label = row.optString("flurry_id_android");
            item.code = row.optString("firebase_id_android");
            item.tag = row.optString("app_name");
            item.note = row.optString("app_short_name");
            item.sound = row.optString("app_forum_url");
            item.path = row.optString("app_ebook_categoryid");
            item.image = row.optString("app_youtube_keywords");
            item.url = row.optString("app_chapter_name");
            item.kind = row.optString("app_trending_categoryID");
            item.link = row.optString("app_Campaigns_CategoryID");
            item.mark = row.optString("app_ChristianPoetry_CategoryID");
            item.name = row.optString("app_Quiz_CategoryID");
            item.owner = row.optString("app_News_CategoryID");
            item.place = row.optString("app_Event_CategoryID");
            item.quote = row.optString("app_Quotes_CategoryID");
            item.refCode = row.optString("app_Melody_AudioCategoryID");
            item.source = row.optString("app_Kids_AudioCategoryID");
            item.text = row.optString("app_Christian_Science_categoryID");
            item.unit = row.optString("app_christian_missionaries_categoryID");
            item.value = row.optString("is_App_Suspended");
            item.weight = row.optString("App_Suspended_Link");
            item.extra = row.optString("ShareWebsiteURL");
            item.year = row.optString("ads_native_appid_android");
            item.zone = row.optString("ads_native_unitid_android");
            item.subtitle = row.optString("push_appid_android");
            item.summary = row.optString("push_localnotification");
            item.position = row.optInt("is_show_native_ads");
            item.level = row.optInt("is_show_interstitial_ads");
            item.score = row.optInt("show_interstitial_count");
            item.points = row.optInt("native_ads_row");
            item.iconUrl = row.optString("default_bible_category_id");
            item.iconPath = row.optString("calender_url");
            return item;
        }

        static VerseDetails bible(JSONObject row) {
            VerseDetails item = new VerseDetails();
            item.name = row.optString("Language");
            item.subtitle = row.optString("biblename");
            item.position = row.optInt("bibleCategoryId");
            item.date = row.optString("bibleSqliteURL");
            item.code = row.optString("is_show_MP3_Audio");
            item.header = row.optString("app_Audio_Basepath");
            item.url = row.optString("bibleVersion");
            item.path = row.optString("bibleLangCode");
            item.image = row.optString("bible_Android_LangCode");
            item.sound = row.optString("bibleImage");
            item.kind = row.optString("bileShortDescription");
            item.footer = row.optString("android_bible_active_status");
            item.mark = row.optString("copyrights");
            item.notes = row.optString("app_main_categoryid");
            item.owner = row.optString("app_imagegallery_categoryID");
            item.place = row.optString("app_wallpaper_gallery_categoryID");
            item.quote = row.optString("app_gif_gallery_categoryID");
            item.refCode = row.optString("app_video_gallary_categoryID");
            item.source = row.optString("app_story_version");
            item.text = row.optString("app_post_story");
            item.unit = row.optString("app_post_image");
            item.value = row.optString("app_post_video");
            item.weight = row.optString("is_show_user_post_option");
            item.extra = row.optString("scalesPageToFit");
            item.year = row.optString("isPasswordProtected");
            item.zone = row.optString("app_bible_dict_categoryID");
            item.titleAlt = row.optString("app_christian_names_categoryID");
            return item;
        }
    }
}
