package app.analytics.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Builds one flat string map per user action and hands it to AnalyticsSession.logEvent; every
 * event carries the same device fields captured once in the constructor.
 */
public class DeviceEventTracker {

    public Context context;
    public String deviceModel;
    public String manufacturer;
    public String osVersion;
    public PackageInfo packageInfo = null;
    public String deviceId;

    /**
     * Device fields come from android.os.Build, which is fixed for the process, so reading them
     * once here is enough for every later event.
     */
    public DeviceEventTracker(Context mContext) {

        this.context = mContext;


        deviceModel = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        osVersion = android.os.Build.VERSION.RELEASE;
        deviceId = android.os.Build.ID;


        // Lookup of this app's own package; on failure packageInfo stays null and is not retried.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every send method reads packageInfo.versionName without a null check, so if the
     * constructor's lookup failed each send throws NullPointerException before logEvent is
     * reached.
     */
    public void sendInstallEvent() {
        // Date and time come from a single Date so both fields describe the same instant, e.g.
        // "2024/03/05" and "14:07:09"; both use the device's default time zone.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String days_install = formatDate.format(now);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        final HashMap<String, String> crashData = new HashMap<String, String>();
        // The "" + prefix turns a null value into the text "null", so the map never holds a null
        // from these fields.
        crashData.put("os_Version", "" + osVersion);
        crashData.put("device_Id", "" + deviceId);
        crashData.put("manufacture", "" + manufacturer);
        crashData.put("device_mode", "" + deviceModel);
        crashData.put("date", days_install);
        crashData.put("time", format.format(now));


        // Unlike the fields above this is put as is, so a null versionName is stored as a null map
        // value.
        crashData.put("app_Version", packageInfo.versionName);


        // The event name string is the key the analytics side groups by; renaming it starts a
        // separate event series.
        FlurryAgent.logEvent("Install", crashData);
    }


    /**
     * The title is stored under "quotesTitle"; a null title is sent as the text "null".
     */
    public void sendQuotesEvent(String title) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String days_install = formatDate.format(now);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        final HashMap<String, String> crashData = new HashMap<String, String>();
        crashData.put("quotesTitle", "" + title);

        crashData.put("os_Version", "" + osVersion);
        crashData.put("device_Id", "" + deviceId);
        crashData.put("manufacture", "" + manufacturer);
        crashData.put("device_mode", "" + deviceModel);
        crashData.put("date", days_install);
        crashData.put("time", format.format(now));


        crashData.put("app_Version", packageInfo.versionName);


        FlurryAgent.logEvent("Bible Quotes", crashData);
    }


    /**
     * Key set is identical to sendVerseReadEvent and sendVerseShareEvent; only the event name
     * tells them apart.
     */
    public void sendVerseCopyEvent(String verse, String book_chapter) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String days_install = formatDate.format(now);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        final HashMap<String, String> crashData = new HashMap<String, String>();
        crashData.put("verse", "" + verse);
        crashData.put("book_chapter", "" + book_chapter);

        crashData.put("os_Version", "" + osVersion);
        crashData.put("device_Id", "" + deviceId);
        crashData.put("manufacture", "" + manufacturer);
        crashData.put("device_mode", "" + deviceModel);
        crashData.put("date", days_install);
        crashData.put("time", format.format(now));


        crashData.put("app_Version", packageInfo.versionName);


        FlurryAgent.logEvent("Verse_Copy_Clicked", crashData);
    }


    /**
     * Same keys as sendBibleShareEvent, so bookmark and share payloads can be compared field by
     * field.
     */
    public void sendBibleBookmarkEvent(String bookNo, String chapterNo, String verseContent) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String days_install = formatDate.format(now);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        final HashMap<String, String> crashData = new HashMap<String, String>();
        crashData.put("bookNo", "" + bookNo);
        crashData.put("chapterNo", "" + chapterNo);
        crashData.put("verseContent", "" + verseContent);
        crashData.put("os_Version", "" + osVersion);
        crashData.put("device_Id", "" + deviceId);
        crashData.put("manufacture", "" + manufacturer);
        crashData.put("device_mode", "" + deviceModel);
        crashData.put("date", days_install);
        crashData.put("time", format.format(now));


        crashData.put("app_Version", packageInfo.versionName);


        FlurryAgent.logEvent("Bible Bookmark", crashData);
    }


    /**
     * The verse goes under "verse_praise", not "verse", unlike the other verse events.
     */
    public void sendVersePraiseEvent(String verse) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String days_install = formatDate.format(now);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        final HashMap<String, String> crashData = new HashMap<String, String>();
        crashData.put("verse_praise", "" + verse);

        crashData.put("os_Version", "" + osVersion);
        crashData.put("device_Id", "" + deviceId);
        crashData.put("manufacture", "" + manufacturer);
        crashData.put("device_mode", "" + deviceModel);
        crashData.put("date", days_install);
        crashData.put("time", format.format(now));


        crashData.put("app_Version", packageInfo.versionName);


        FlurryAgent.logEvent("Verse Praise of the Day Share", crashData);
    }


    public void sendVerseReadEvent(String verse, String book_chapter) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String days_install = formatDate.format(now);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        final HashMap<String, String> crashData = new HashMap<String, String>();
        crashData.put("verse", "" + verse);
        crashData.put("book_chapter", "" + book_chapter);

        crashData.put("os_Version", "" + osVersion);
        crashData.put("device_Id", "" + deviceId);
        crashData.put("manufacture", "" + manufacturer);
        crashData.put("device_mode", "" + deviceModel);
        crashData.put("date", days_install);
        crashData.put("time", format.format(now));


        crashData.put("app_Version", packageInfo.versionName);


        FlurryAgent.logEvent("Verse_Read_Clicked", crashData);
    }


    /**
     * The map is created before the formatters here; order does not matter since nothing is put
     * until all values exist.
     */
    public void sendBibleShareEvent(String bookno, String chno, String contents) {
        final HashMap<String, String> crashData = new HashMap<String, String>();

        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String days_install = formatDate.format(now);

        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        crashData.put("bookNo", "" + bookno);
        crashData.put("chapterNo", "" + chno);
        crashData.put("verseContent", "" + contents);
        crashData.put("os_Version", "" + osVersion);
        crashData.put("device_Id", "" + deviceId);
        crashData.put("manufacture", "" + manufacturer);
        crashData.put("device_mode", "" + deviceModel);
        crashData.put("date", days_install);
        crashData.put("time", format.format(now));


        crashData.put("app_Version", packageInfo.versionName);


        FlurryAgent.logEvent("Bible Share", crashData);
    }


    public void sendVerseShareEvent(String verse, String book_chapter) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String days_install = formatDate.format(now);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        final HashMap<String, String> crashData = new HashMap<String, String>();
        crashData.put("verse", "" + verse);
        crashData.put("book_chapter", "" + book_chapter);

        crashData.put("os_Version", "" + osVersion);
        crashData.put("device_Id", "" + deviceId);
        crashData.put("manufacture", "" + manufacturer);
        crashData.put("device_mode", "" + deviceModel);
        crashData.put("date", days_install);
        crashData.put("time", format.format(now));


        crashData.put("app_Version", packageInfo.versionName);


        FlurryAgent.logEvent("Verse_Share_Clicked", crashData);
    }
}
