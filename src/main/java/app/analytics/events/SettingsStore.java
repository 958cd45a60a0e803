/*
 * Wraps the app's default SharedPreferences in a lazily created shared instance. Its typed getters
 * supply fixed fallbacks, and its setters write through one long-lived editor. getInstance builds
 * the store from the first context it receives, and later calls return that same object. The
 * constructor takes the application context from whatever context it is given. Each put method
 * commits synchronously, so the value is stored by the time it returns.
 */
package app.analytics.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsStore {
    public SharedPreferences prefs;

    public SharedPreferences.Editor editor;

    public static SettingsStore instance;

    public  static SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }

        return instance;
    }
    public SettingsStore(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        editor = prefs.edit();
    }
    public String getString(String key) {
        // A missing key yields an empty string, not null.
        return prefs.getString(key, "");
    }
    public String getString(String key, String _default) {
        return prefs.getString(key, _default);
    }
    public int getInt(String key, int _default) {
        return prefs.getInt(key, _default);
    }
    public boolean getBooleanVal(String key) {
        // Missing keys read as true here, whereas getLooping treats a missing key as false.
        return prefs.getBoolean(key, true);
    }
    public int getIntValue(String key) {
        return prefs.getInt(key, 0);
    }
    public String getShareShortURL() {
        return prefs.getString("shareShortURL", "");
    }
    public boolean getLooping() {
        return prefs.getBoolean("isLoopingOn", false);
    }
    /** The chosen Bible's id. */
    public String getAppBible() {
        return prefs.getString("bible_db_path", DefaultSettings.defaultDbPath);
    }
    /** The colour that marks a chapter as read. */
    public String getInstructionStatusColor() {
        return prefs.getString("status_color_key", "#E63366CC");
    }
    public int getSpeechRate() {
        return prefs.getInt("speechRate", 0);
    }
    /** The folder of the chosen Bible's downloaded audio. */
    public String getAppUrl() {
        // Returns the same stored bible_db_path value as getAppBible.
        return getAppBible();
    }
    public String getFlurryId() {
        return prefs.getString("flurry_id", "");
    }
    public void putBoolean(String key, boolean value){
        editor.putBoolean(key, value);
        editor.commit();
    }
    public void putString(String key, String value){
        editor.putString(key, value);
        editor.commit();
    }
    public void putInt(String key, int value){
        editor.putInt(key, value);
        editor.commit();
    }
}
