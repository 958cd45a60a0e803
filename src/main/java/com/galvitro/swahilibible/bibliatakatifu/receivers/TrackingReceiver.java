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

    public static String referrer = "";
    public SettingsStore prefs;


    @Override
    public void onReceive(Context context, Intent intent) {

        prefs = SettingsStore.getInstance(context);
        if (intent != null) {


            referrer = intent.getStringExtra("referrer");

            // Nothing is stored or logged when the referrer is empty.
            if (referrer != null && !referrer.isEmpty()) {


                prefs.editor.putString("PREF_ADD_REFERRER", referrer);
                prefs.editor.commit();

                //Flurry
                FlurryAgent.Builder flurryConfig = new FlurryAgent.Builder();
                flurryConfig.withLogEnabled(true);
                flurryConfig.withCaptureUncaughtExceptions(true);
                // Flurry configuration: a session timeout of 10000 ms, with the library's own
                // flags set.
                flurryConfig.withContinueSessionMillis(10000L);
                flurryConfig.withLogLevel(2);
                flurryConfig.build(context, SettingsStore.getInstance(context.getApplicationContext()).prefs.getString("flurry_id", "YOUR_FLURRY_API_KEY"));


                String model = Build.MODEL;
                String manufacturer = Build.MANUFACTURER;
                String os = Build.VERSION.RELEASE;
                String deviceId = Build.ID;

                // Obtain the FirebaseAnalytics instance.
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                PackageInfo pInfo = null;
                try {
                    pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                Bundle params = new Bundle();


                //ADD TO FIREBASE ANALYTICS
                params.putString("device_mode", model);
                params.putString("manufacture", manufacturer);
                params.putString("os_Version", os);
                // Throws a NullPointerException if the package lookup above failed and pInfo is
                // still null.
                params.putString("app_Version", pInfo.versionName);
                params.putString("device_Id", deviceId);
                params.putString("referrer", referrer);

                // The date and time use the device's default time zone and locale.
                SimpleDateFormat mdformat2 = new SimpleDateFormat("yyyy/MM/dd");
                java.util.Date date2 = new Date();
                params.putString("date", mdformat2.format(date2));
                SimpleDateFormat t2 = new SimpleDateFormat("HH:mm:ss");
                params.putString("time", t2.format(date2));


                mFirebaseAnalytics.logEvent("Referrer", params);

                prefs.prefs.getString("flurry_id", "YOUR_FLURRY_API_KEY");
                // Starts a Flurry session around the event and ends it afterwards, so the event is
                // logged inside a session.
                FlurryAgent.onStartSession(context);


                HashMap<String, String> params2 = new HashMap<String, String>();
                //ADD TO FLURRY ANALYTICS
                params2.put("device_mode", model);
                params2.put("manufacture", manufacturer);
                params2.put("os_Version", os);
                params2.put("app_Version", pInfo.versionName);
                params2.put("device_Id", deviceId);
                params2.put("referrer", referrer);
                SimpleDateFormat mdformat3 = new SimpleDateFormat("yyyy/MM/dd");
                Date date3 = new Date();
                params2.put("date", mdformat3.format(date3));
                SimpleDateFormat t3 = new SimpleDateFormat("HH:mm:ss");
                params2.put("time", t3.format(date3));

                FlurryAgent.logEvent("Referrer", params2);

                FlurryAgent.onEndSession(context);//END


            }


        } else {


            prefs.editor.putString("PREF_ADD_REFERRER", "Play Store");
            prefs.editor.commit();


        }


    }


}
