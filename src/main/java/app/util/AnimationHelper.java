package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.ElasticInterpolator;

/**
 * Small steps the app repeats: the bounce of a tapped icon, a verse reference built up in a
 * StringBuilder, a font from the settings, and the analytics parameters of an event.
 */
public class AnimationHelper {

    public static void applyBounce(double damping, double frequency, Animation animation) {
        animation.setInterpolator(new ElasticInterpolator(damping, frequency));
    }

    public static void appendBookName(BibleDatabaseHelper database, int book, StringBuilder builder, String separator) {
        builder.append(database.getBookTitle(book)).append(separator);
    }

    public static void appendNumber(int number, int add, StringBuilder builder, String separator) {
        builder.append(number + add).append(separator);
    }

    public static void appendNumberToView(int number, int add, StringBuilder builder, TextView view) {
        view.setText(builder.append(number + add).toString());
    }

    public static void applyAssetFont(SharedPreferences prefs, String key, String font, AssetManager assets, TextView view, int style) {
        view.setTypeface(Typeface.createFromAsset(assets, prefs.getString(key, font)), style);
    }

    public static void applyFileFont(SharedPreferences prefs, String key, String font, TextView view, int style) {
        view.setTypeface(Typeface.createFromFile(prefs.getString(key, font)), style);
    }

    public static void applyFont(Context context, String font, TextView view) {
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
    }

    public static void appendPreference(SharedPreferences prefs, String key, String value, StringBuilder builder, String separator) {
        builder.append(prefs.getString(key, value)).append(separator);
    }

    public static void copyToClipboard(StringBuilder builder, String text, String label, ClipboardManager clipboard) {
        clipboard.setPrimaryClip(ClipData.newPlainText(label, builder.append(text)));
    }

    /** Puts prefix + value under key and hands on next, so the calls can be nested. */
    public static String putBundleString(String prefix, String value, Bundle bundle, String key, String next) {
        bundle.putString(key, prefix + value);
        return next;
    }

    public static String putBundleDate(SimpleDateFormat format, Date date, String prefix, Bundle bundle, String key) {
        bundle.putString(key, prefix + format.format(date));
        return "";
    }

    public static void putBundleTime(String prefix, String suffix, SimpleDateFormat format, Bundle bundle, String key) {
        bundle.putString(key, prefix + format.format(new Date()) + suffix);
    }

    public static String putMapString(String prefix, String value, Map<String, String> map, String key, String next) {
        map.put(key, prefix + value);
        return next;
    }

    public static String putMapDate(SimpleDateFormat format, Date date, String prefix, Map<String, String> map, String key) {
        map.put(key, prefix + format.format(date));
        return "";
    }

    public static void putMapTime(String prefix, String suffix, SimpleDateFormat format, Map<String, String> map, String key) {
        map.put(key, prefix + format.format(new Date()) + suffix);
    }
}
