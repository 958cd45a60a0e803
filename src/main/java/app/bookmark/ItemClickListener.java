/*
 * Handles a tap on a dictionary row. It finds the row's position in the adapter's RecyclerView,
 * opens a DictionaryMeaningDialog for that item, and then logs a Bible_Dictionary event. The event
 * carries the item's meaning, the device model and manufacturer, the OS release, the build id, the
 * current date and time, and the app version name. It goes to Firebase Analytics, and also to
 * Flurry when a non-empty flurry_id preference is stored.
 */
package app.bookmark;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.analytics.events.SettingsStore;
import app.dialog2.DictionaryMeaningDialog;
import com.flurry.android.FlurryAgent;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ItemClickListener implements View.OnClickListener {
    /**
     * Source of the context, the RecyclerView and the items list that each click reads.
     */
    public final DictionaryAdapter adapter;

    public ItemClickListener(DictionaryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PackageInfo info = null;
        // getChildPosition maps the tapped row view to its adapter position, which then indexes
        // adapter.items.
        int rowIndex = adapter.recyclerView.getChildPosition(v);
        new DictionaryMeaningDialog(adapter.context, adapter.items.get(rowIndex)).show();

        String phone = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String version = Build.VERSION.RELEASE;
        // Build.ID is the build label; it is sent under the device_Id key.
        String buildId = Build.ID;
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(adapter.context);
        try {
            // Looks up this app's own package to read its versionName; an exception is only
            // printed.
            info = adapter.context.getPackageManager().getPackageInfo(adapter.context.getPackageName(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String text = adapter.items.get(rowIndex).meaning;
        // The date uses yyyy/MM/dd and the time HH:mm:ss, both in the device's default time zone
        // and taken from the same Date so they agree.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");

        Bundle params = new Bundle();
        // The string concatenation turns a null meaning into the text "null" instead of passing
        // null.
        params.putString("name", "" + text);
        params.putString("os_Version", version);
        params.putString("device_Id", buildId);
        params.putString("manufacture", manufacturer);
        params.putString("device_mode", phone);
        params.putString("date", "" + dateFormatter.format(date));
        params.putString("time", "" + timeFormatter.format(date));
        params.putString("app_Version", info.versionName);
        mFirebaseAnalytics.logEvent("Bible_Dictionary", params);

        // A missing or empty flurry_id skips all Flurry calls.
        if(!SettingsStore.getInstance(adapter.context).prefs
        		.getString("flurry_id","").isEmpty()) {

            SettingsStore.getInstance(adapter.context).prefs
	                .getString("flurry_id", "");

            // The session is started before the event is sent and ended after it.
            FlurryAgent.onStartSession(adapter.context);

            // Same keys and values as the Firebase bundle, in the map form that Flurry takes.
            HashMap<String, String> flurryParams = new HashMap<>();
            flurryParams.put("name", "" + text);
            flurryParams.put("os_Version", version);
            flurryParams.put("device_Id", buildId);
            flurryParams.put("manufacture", manufacturer);
            flurryParams.put("device_mode", phone);
            flurryParams.put("date", "" + dateFormatter.format(date));
            flurryParams.put("time", "" + timeFormatter.format(date));
            flurryParams.put("app_Version", info.versionName);
            FlurryAgent.logEvent("Bible_Dictionary", flurryParams);
            FlurryAgent.onEndSession(adapter.context);

        }

    }
}
