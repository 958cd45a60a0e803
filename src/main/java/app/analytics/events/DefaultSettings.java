package app.analytics.events;

/**
 * Settings the app falls back on before the server's configuration is stored.
 */
public class DefaultSettings {
    /**
     * Folder under databases/ of the Bible opened while the "bible_db_path" preference is unset:
     * the default Bible's id (the configuration's default_bible_category_id).
     */
    public static String defaultDbPath = "1";
}
