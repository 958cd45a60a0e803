package app.device;

import android.util.Log;

/**
 * Where the device id code reports a step it had to skip.
 */
public class Diagnostics {
    private static final Diagnostics instance = new Diagnostics();

    public static Diagnostics getInstance() {
        return instance;
    }

    public void log(String tag, String message) {
        Log.w(tag, message);
    }
}
