/*
 * Sets up process-wide services once when the app starts. It initialises Firebase, then swaps the
 * system default typeface for the bundled Georgia font by reflection, then starts a Flurry
 * analytics session using an id read from SettingsStore. Last, it creates a screen wake lock and
 * keeps it in a static field for other screens, and it turns ads back on in settings.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.PowerManager;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import app.analytics.events.SettingsStore;
import com.flurry.android.FlurryAgent;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;

public class BibleApplication extends MultiDexApplication {
	/**
	 * Created but not acquired in onCreate, so it is null until the application has started;
	 * whoever acquires it must also release it.
	 */
	public static PowerManager.WakeLock screenWakeLock;

	@SuppressLint("InvalidWakeLockTag")
	@Override public void onCreate() {
		super.onCreate();
        FirebaseApp.initializeApp(this);
		Typeface mTypeface = Typeface.createFromAsset(getAssets(), "Georgia.ttf");
		// Replace the default typeface for the whole app
		try {
		        // The field is set by reflection; if it is missing or locked, the exception is
		        // only printed and the app keeps the system font.
		        Field field = Typeface.class.getDeclaredField("DEFAULT");
		        field.setAccessible(true);
		        field.set(null, mTypeface);
		    } catch (NoSuchFieldException e) {
			    e.printStackTrace();
		    } catch (IllegalAccessException e) {
			    e.printStackTrace();
		    }
		// Uncaught exceptions are captured, and a return to the app within 10000 ms continues the
		// same session; the key comes from "flurry_id" in SettingsStore, with the literal used
		// when none is stored.
		FlurryAgent.Builder builder = new FlurryAgent.Builder();
		builder.withLogEnabled(true)
				.withCaptureUncaughtExceptions(true)
				.withContinueSessionMillis(10000L)
				.withLogLevel(Log.VERBOSE)
				.build(this, SettingsStore.getInstance(this.getApplicationContext()).getString("flurry_id", "YOUR_FLURRY_API_KEY"));

		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		screenWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Screen Mode");
		// Every start writes true here, overwriting any value stored before.
		SettingsStore.getInstance(this).putBoolean("isShowAds", true);
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
}
