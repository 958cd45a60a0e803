/*
 * Every public send method follows the same steps: format the current time into a date string and
 * a time string, put its own arguments into a new HashMap, add the cached device fields and app
 * version, then log the map under a fixed event name. Nothing is kept between calls except the
 * fields set by the constructor, so the methods can be called in any order. Several events share
 * key names: bookNo, chapterNo and verseContent for bookmark and share, and verse and book_chapter
 * for copy, read and share.
 */
package app.analytics.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Builds one flat string map per user action and hands it to FlurryAgent.logEvent; every
 * event carries the same device fields captured once in the constructor.
 */
public class DeviceEventTracker {

    /**
     * Used only in the constructor, to look up this app's own package info.
     */
    public Context context;
    public String deviceModel;
    public String manufacturer;
    public String osVersion;
    public PackageInfo packageInfo = null;
    /**
     * Holds Build.ID and is sent under the device_Id key.
     */
    public String deviceId;

    public DeviceEventTracker(Context mContext) {

        this.context = mContext;


        // These Build values do not change while the process runs, so reading them once here
        // serves every later event.
        deviceModel = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        osVersion = android.os.Build.VERSION.RELEASE;
        deviceId = android.os.Build.ID;


        // Flags value 0 asks for basic package info only; versionName is the only part any send
        // method reads.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // On failure the stack trace is printed and packageInfo keeps its null default.
            e.printStackTrace();
        }
    }


    /**
     * Logs "Install" with only the shared device, date, time and version keys, and no
     * caller-supplied values.
     */
    public void sendInstallEvent() {
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared
        // between calls or threads.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        // Both strings come from the same Date, so date and time always describe one moment, in
        // the default time zone.
        String formattedDate = formatDate.format(now);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        final HashMap<String, String> eventParams = new HashMap<String, String>();
        // Concatenating with "" turns a null field into the text "null", so the map value itself
        // is never null.
        eventParams.put("os_Version", "" + osVersion);
        eventParams.put("device_Id", "" + deviceId);
        eventParams.put("manufacture", "" + manufacturer);
        eventParams.put("device_mode", "" + deviceModel);
        eventParams.put("date", formattedDate);
        eventParams.put("time", format.format(now));


        // This value is added without the "" prefix, so a null versionName is stored as a null map
        // value.
        eventParams.put("app_Version", packageInfo.versionName);


        // The event name is the only thing that tells this event apart from the others on the
        // analytics side.
        FlurryAgent.logEvent("Install", eventParams);
    }


    /**
     * Sends the given title under quotesTitle, next to the shared device fields.
     */
    public void sendQuotesEvent(String title) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String formattedDate = formatDate.format(now);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        final HashMap<String, String> eventParams = new HashMap<String, String>();
        // A null title is sent as the text "null".
        eventParams.put("quotesTitle", "" + title);

        eventParams.put("os_Version", "" + osVersion);
        eventParams.put("device_Id", "" + deviceId);
        eventParams.put("manufacture", "" + manufacturer);
        eventParams.put("device_mode", "" + deviceModel);
        eventParams.put("date", formattedDate);
        eventParams.put("time", format.format(now));


        eventParams.put("app_Version", packageInfo.versionName);


        FlurryAgent.logEvent("Bible Quotes", eventParams);
    }


    /**
     * Uses the same two argument keys as sendVerseReadEvent and sendVerseShareEvent; only the
     * event name differs.
     */
    public void sendVerseCopyEvent(String verse, String book_chapter) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String formattedDate = formatDate.format(now);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        final HashMap<String, String> eventParams = new HashMap<String, String>();
        // HashMap keys are distinct here, so no put replaces an earlier value.
        eventParams.put("verse", "" + verse);
        eventParams.put("book_chapter", "" + book_chapter);

        eventParams.put("os_Version", "" + osVersion);
        eventParams.put("device_Id", "" + deviceId);
        eventParams.put("manufacture", "" + manufacturer);
        eventParams.put("device_mode", "" + deviceModel);
        eventParams.put("date", formattedDate);
        eventParams.put("time", format.format(now));


        eventParams.put("app_Version", packageInfo.versionName);


        FlurryAgent.logEvent("Verse_Copy_Clicked", eventParams);
    }


    /**
     * All three arguments are strings and are sent unchanged; no parsing or range check is done on
     * the book or chapter numbers.
     */
    public void sendBibleBookmarkEvent(String bookNo, String chapterNo, String verseContent) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String formattedDate = formatDate.format(now);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        final HashMap<String, String> eventParams = new HashMap<String, String>();
        // These keys match the ones in sendBibleShareEvent, so bookmark and share data line up by
        // key.
        eventParams.put("bookNo", "" + bookNo);
        eventParams.put("chapterNo", "" + chapterNo);
        eventParams.put("verseContent", "" + verseContent);
        eventParams.put("os_Version", "" + osVersion);
        eventParams.put("device_Id", "" + deviceId);
        eventParams.put("manufacture", "" + manufacturer);
        eventParams.put("device_mode", "" + deviceModel);
        eventParams.put("date", formattedDate);
        eventParams.put("time", format.format(now));


        eventParams.put("app_Version", packageInfo.versionName);


        FlurryAgent.logEvent("Bible Bookmark", eventParams);
    }


    /**
     * The single argument goes under verse_praise, not under the verse key the other verse events
     * use.
     */
    public void sendVersePraiseEvent(String verse) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String formattedDate = formatDate.format(now);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        final HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("verse_praise", "" + verse);

        eventParams.put("os_Version", "" + osVersion);
        eventParams.put("device_Id", "" + deviceId);
        eventParams.put("manufacture", "" + manufacturer);
        eventParams.put("device_mode", "" + deviceModel);
        eventParams.put("date", formattedDate);
        eventParams.put("time", format.format(now));


        eventParams.put("app_Version", packageInfo.versionName);


        FlurryAgent.logEvent("Verse Praise of the Day Share", eventParams);
    }


    /**
     * Builds the same map as the copy event; only the logged event name differs.
     */
    public void sendVerseReadEvent(String verse, String book_chapter) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String formattedDate = formatDate.format(now);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        final HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("verse", "" + verse);
        eventParams.put("book_chapter", "" + book_chapter);

        eventParams.put("os_Version", "" + osVersion);
        eventParams.put("device_Id", "" + deviceId);
        eventParams.put("manufacture", "" + manufacturer);
        eventParams.put("device_mode", "" + deviceModel);
        eventParams.put("date", formattedDate);
        eventParams.put("time", format.format(now));


        eventParams.put("app_Version", packageInfo.versionName);


        FlurryAgent.logEvent("Verse_Read_Clicked", eventParams);
    }


    /**
     * The map is created before the formatters here; the order has no effect, since nothing reads
     * the map until logEvent.
     */
    public void sendBibleShareEvent(String bookno, String chno, String contents) {
        final HashMap<String, String> eventParams = new HashMap<String, String>();

        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String formattedDate = formatDate.format(now);

        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        // The parameter names differ from sendBibleBookmarkEvent, but the map keys are the same.
        eventParams.put("bookNo", "" + bookno);
        eventParams.put("chapterNo", "" + chno);
        eventParams.put("verseContent", "" + contents);
        eventParams.put("os_Version", "" + osVersion);
        eventParams.put("device_Id", "" + deviceId);
        eventParams.put("manufacture", "" + manufacturer);
        eventParams.put("device_mode", "" + deviceModel);
        eventParams.put("date", formattedDate);
        eventParams.put("time", format.format(now));


        eventParams.put("app_Version", packageInfo.versionName);


        FlurryAgent.logEvent("Bible Share", eventParams);
    }


    /**
     * Same keys and steps as the read and copy events, logged under its own share event name.
     */
    public void sendVerseShareEvent(String verse, String book_chapter) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String formattedDate = formatDate.format(now);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        final HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("verse", "" + verse);
        eventParams.put("book_chapter", "" + book_chapter);

        eventParams.put("os_Version", "" + osVersion);
        eventParams.put("device_Id", "" + deviceId);
        eventParams.put("manufacture", "" + manufacturer);
        eventParams.put("device_mode", "" + deviceModel);
        eventParams.put("date", formattedDate);
        eventParams.put("time", format.format(now));


        eventParams.put("app_Version", packageInfo.versionName);


        FlurryAgent.logEvent("Verse_Share_Clicked", eventParams);
    }
}
