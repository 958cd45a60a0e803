/*
 * Records where an install came from. A broadcast with a non-empty "referrer" extra has that value
 * saved to preferences under PREF_ADD_REFERRER. The value is then reported as a "Referrer" event
 * to both Firebase Analytics and Flurry, along with device model, manufacturer, OS release, build
 * id, app version and the current date and time. A null intent stores "Play Store" instead. An
 * intent without a referrer only updates the static field.
 */
package com.galvitro.swahilibible.bibliatakatifu.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import app.analytics.events.SettingsStore;

import com.flurry.android.FlurryAgent;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class TrackingReceiver extends BroadcastReceiver {

    /**
     * Shared across instances; each broadcast overwrites it, with null when the extra is absent.
     */
    public static String referrer = "";
    public SettingsStore prefs;


    @Override
    public void onReceive(Context context, Intent intent) {

        prefs = SettingsStore.getInstance(context);
        if (intent != null) {


            referrer = intent.getStringExtra("referrer");

            // Null and empty referrers are both skipped, so nothing is saved or logged for them.
            if (referrer != null && !referrer.isEmpty()) {


                prefs.editor.putString("PREF_ADD_REFERRER", referrer);
                // commit() writes synchronously and returns once the preference is stored.
                prefs.editor.commit();

                //Flurry
                FlurryAgent.Builder flurryConfig = new FlurryAgent.Builder();
                flurryConfig.withLogEnabled(true);
                flurryConfig.withCaptureUncaughtExceptions(true);
                flurryConfig.withContinueSessionMillis(10000L);
                flurryConfig.withLogLevel(2);
                // The Flurry key comes from the "flurry_id" preference, with "YOUR_FLURRY_API_KEY"
                // returned when that preference is unset.
                flurryConfig.build(context, SettingsStore.getInstance(context.getApplicationContext()).prefs.getString("flurry_id", "YOUR_FLURRY_API_KEY"));


                String model = Build.MODEL;
                String manufacturer = Build.MANUFACTURER;
                String os = Build.VERSION.RELEASE;
                // Build.ID identifies the system build and is logged under the device_Id key.
                String deviceId = Build.ID;

                // Obtain the FirebaseAnalytics instance.
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                PackageInfo packageInfo = null;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                Bundle params = new Bundle();


                //ADD TO FIREBASE ANALYTICS
                params.putString("device_mode", model);
                params.putString("manufacture", manufacturer);
                params.putString("os_Version", os);
                // Throws a NullPointerException if the package lookup above failed and packageInfo is
                // still null.
                params.putString("app_Version", packageInfo.versionName);
                params.putString("device_Id", deviceId);
                params.putString("referrer", referrer);

                // The date is formatted as year/month/day and the time as 24-hour
                // hours:minutes:seconds, both in the default time zone and locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                java.util.Date now = new Date();
                params.putString("date", dateFormat.format(now));
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                params.putString("time", timeFormat.format(now));


                // Firebase receives the same keys that the Flurry event gets below.
                mFirebaseAnalytics.logEvent("Referrer", params);

                prefs.prefs.getString("flurry_id", "YOUR_FLURRY_API_KEY");
                // The Flurry session is opened just for this one event and closed right after
                // logging it.
                FlurryAgent.onStartSession(context);


                HashMap<String, String> flurryParams = new HashMap<String, String>();
                //ADD TO FLURRY ANALYTICS
                flurryParams.put("device_mode", model);
                flurryParams.put("manufacture", manufacturer);
                flurryParams.put("os_Version", os);
                flurryParams.put("app_Version", packageInfo.versionName);
                flurryParams.put("device_Id", deviceId);
                flurryParams.put("referrer", referrer);
                // A fresh Date is taken here, so the Flurry timestamp can differ slightly from the
                // Firebase one.
                SimpleDateFormat flurryDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                Date flurryNow = new Date();
                flurryParams.put("date", flurryDateFormat.format(flurryNow));
                SimpleDateFormat flurryTimeFormat = new SimpleDateFormat("HH:mm:ss");
                flurryParams.put("time", flurryTimeFormat.format(flurryNow));

                FlurryAgent.logEvent("Referrer", flurryParams);

                FlurryAgent.onEndSession(context);//END


            }


        } else {


            // This fallback overwrites any referrer saved by an earlier broadcast.
            prefs.editor.putString("PREF_ADD_REFERRER", "Play Store");
            prefs.editor.commit();


        }


    }


}
