/*
 * Sends named Firebase Analytics events, each carrying a bundle of string parameters. The
 * constructor captures the device details from Build, the app's PackageInfo and the
 * FirebaseAnalytics instance once. Each log method then builds a fresh bundle. Its event-specific
 * values come first, followed by the same common block: OS version, Build.ID, manufacturer, model,
 * the current date and time, and the app's versionName. Construct the logger before calling any
 * log method, since they all read these fields.
 */
package app.analytics.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AnalyticsLogger {


    public  Context context;
    public String deviceModel;
    public  String manufacturer;
    public String osVersion;
    /**
     * Build.ID is the label of the installed system build, so this value is the same on every
     * device running that build.
     */
    public String deviceId;
    public PackageInfo packageInfo = null;
    public FirebaseAnalytics firebaseAnalytics;

    public AnalyticsLogger(Context _context){
        context = _context;
        deviceModel = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        osVersion = Build.VERSION.RELEASE;
        deviceId = Build.ID;

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // A failed package lookup is only printed, so construction still succeeds and packageInfo
        // keeps its null initial value.
        try
        {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void logInstall(){
        // Date and time are both formatted from the single Date below, so the two parameters
        // describe the same instant. HH is a 24-hour clock, so a quarter past three in the
        // afternoon becomes 15:15:00. Fresh formatters are made on every call, so calls share no
        // formatter state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss");
        Bundle bundle = new Bundle();
        // Prefixing with an empty string turns each value into text, and a null value becomes the
        // literal string null rather than a missing parameter.
        bundle.putString("os_Version", "" + osVersion);
        bundle.putString("device_Id", "" + deviceId);
        bundle.putString("manufacture", "" + manufacturer);
        bundle.putString("device_mode", "" + deviceModel);
        bundle.putString("date", "" + sdf.format(date));
        bundle.putString("time", "" + simpleTimeFormat.format(date));
        // versionName is put without the prefix, so a null versionName is stored in the bundle as
        // null.
        bundle.putString("app_Version", packageInfo.versionName);
        // The Install event carries only the common block.
        firebaseAnalytics.logEvent("Install", bundle);
    }

    /**
     * Logs Verse_Read_Clicked with the verse and book/chapter text ahead of the common block. A
     * null argument is sent as the string null.
     */
    public void logVerseReadClicked(String verse, String book_chapter){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss");
        Bundle bundle = new Bundle();
        bundle.putString("verse", "" + verse);
        bundle.putString("book_chapter", "" + book_chapter);
        bundle.putString("os_Version", "" + osVersion);
        bundle.putString("device_Id", "" + deviceId);
        bundle.putString("manufacture", "" + manufacturer);
        bundle.putString("device_mode", "" + deviceModel);
        bundle.putString("date", "" + sdf.format(date));
        bundle.putString("time", "" + simpleTimeFormat.format(date));
        bundle.putString("app_Version", packageInfo.versionName);
        firebaseAnalytics.logEvent("Verse_Read_Clicked", bundle);
    }

    /**
     * Has the same parameters as the read event, so the two events differ only in the name
     * Verse_Notes_Clicked.
     */
    public void logVerseNotesClicked(String verse, String book_chapter){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss");
        Bundle bundle = new Bundle();
        bundle.putString("verse", "" + verse);
        bundle.putString("book_chapter", "" + book_chapter);
        bundle.putString("os_Version", "" + osVersion);
        bundle.putString("device_Id", "" + deviceId);
        bundle.putString("manufacture", "" + manufacturer);
        bundle.putString("device_mode", "" + deviceModel);
        bundle.putString("date", "" + sdf.format(date));
        bundle.putString("time", "" + simpleTimeFormat.format(date));
        bundle.putString("app_Version", packageInfo.versionName);
        firebaseAnalytics.logEvent("Verse_Notes_Clicked", bundle);
    }

    /**
     * Has the same parameters again, sent under Verse_Share_Clicked.
     */
    public void logVerseShareClicked(String verse, String book_chapter){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss");
        Bundle bundle = new Bundle();
        bundle.putString("verse", "" + verse);
        bundle.putString("book_chapter", "" + book_chapter);
        bundle.putString("os_Version", "" + osVersion);
        bundle.putString("device_Id", "" + deviceId);
        bundle.putString("manufacture", "" + manufacturer);
        bundle.putString("device_mode", "" + deviceModel);
        bundle.putString("date", "" + sdf.format(date));
        bundle.putString("time", "" + simpleTimeFormat.format(date));
        bundle.putString("app_Version", packageInfo.versionName);
        firebaseAnalytics.logEvent("Verse_Share_Clicked", bundle);
    }
    /**
     * Logs Bible_Quotes with a single quotesTitle parameter before the common block.
     */
    public void logBibleQuotes(String quotesTitle){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss");
        Bundle bundle = new Bundle();
        bundle.putString("quotesTitle", "" + quotesTitle);
        bundle.putString("os_Version", "" + osVersion);
        bundle.putString("device_Id", "" + deviceId);
        bundle.putString("manufacture", "" + manufacturer);
        bundle.putString("device_mode", "" + deviceModel);
        bundle.putString("date", "" + sdf.format(date));
        bundle.putString("time", "" + simpleTimeFormat.format(date));
        bundle.putString("app_Version", packageInfo.versionName);
        firebaseAnalytics.logEvent("Bible_Quotes", bundle);
    }
    /**
     * Book and chapter numbers arrive as strings and are sent unchanged, together with the verse
     * text, under the event Bible_Share.
     */
    public void logBibleShare(String bookNo, String chapterNo, String verseContent) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss");
        Bundle bundle = new Bundle();
        bundle.putString("bookNo", "" + bookNo);
        bundle.putString("chapterNo", "" + chapterNo);
        bundle.putString("verseContent", "" + verseContent);
        bundle.putString("os_Version", "" + osVersion);
        bundle.putString("device_Id", "" + deviceId);
        bundle.putString("manufacture", "" + manufacturer);
        bundle.putString("device_mode", "" + deviceModel);
        bundle.putString("date", "" + sdf.format(date));
        bundle.putString("time", "" + simpleTimeFormat.format(date));
        bundle.putString("app_Version", packageInfo.versionName);
        firebaseAnalytics.logEvent("Bible_Share", bundle);
    }
    /**
     * Has parameters identical to logBibleShare and differs only in the event name Bible_Bookmark.
     */
    public void logBibleBookmark(String bookNo, String chapterNo, String verseContent){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss");
        Bundle bundle = new Bundle();
        bundle.putString("bookNo", "" + bookNo);
        bundle.putString("chapterNo", "" + chapterNo);
        bundle.putString("verseContent", "" + verseContent);
        bundle.putString("os_Version", "" + osVersion);
        bundle.putString("device_Id", "" + deviceId);
        bundle.putString("manufacture", "" + manufacturer);
        bundle.putString("device_mode", "" + deviceModel);
        bundle.putString("date", "" + sdf.format(date));
        bundle.putString("time", "" + simpleTimeFormat.format(date));
        bundle.putString("app_Version", packageInfo.versionName);
        firebaseAnalytics.logEvent("Bible_Bookmark", bundle);
    }
    /**
     * Sends the text under verse_praise in the event Verse_Praise_of_the_Day_Share, followed by
     * the common block.
     */
    public void logVersePraiseShare(String versePraise){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss");
        Bundle bundle = new Bundle();
        bundle.putString("verse_praise", "" + versePraise);
        bundle.putString("os_Version", "" + osVersion);
        bundle.putString("device_Id", "" + deviceId);
        bundle.putString("manufacture", "" + manufacturer);
        bundle.putString("device_mode", "" + deviceModel);
        bundle.putString("date", "" + sdf.format(date));
        bundle.putString("time", "" + simpleTimeFormat.format(date));
        bundle.putString("app_Version", packageInfo.versionName);
        firebaseAnalytics.logEvent("Verse_Praise_of_the_Day_Share", bundle);
    }
}
