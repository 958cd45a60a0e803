package app.device;

import android.util.Log;

/**
 * Where the device id code reports a value it could not read.
 */
public class ErrorLog {

    public static void report(String message) {
        Log.e("ErrorLog", message);
    }
}
