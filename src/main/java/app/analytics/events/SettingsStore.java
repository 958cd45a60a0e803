package app.analytics.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Process-wide singleton over the default SharedPreferences. Every write is committed
 * synchronously.
 */
public class SettingsStore {
    public SharedPreferences prefs;

    public SharedPreferences.Editor editor;

    public static SettingsStore instance;

    public  static SettingsStore getInstance(Context context) {
        // Initialisation is unsynchronised; the first caller's application context is the one that
        // is kept.
        if (instance == null) {
            instance = new SettingsStore(context);
        }

        return instance;
    }
    public SettingsStore(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // A single editor is reused for every put; commit() blocks until the value has been
        // written to disk.
        editor = prefs.edit();
    }
    public String getString(String key) {
        // A missing key yields the empty string, never null.
        return prefs.getString(key, "");
    }
    public String getString(String key, String _default) {
        return prefs.getString(key, _default);
    }
    public int getInt(String key, int _default) {
        return prefs.getInt(key, _default);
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
