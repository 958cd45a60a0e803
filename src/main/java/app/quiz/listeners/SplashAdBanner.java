/*
 * Ad listener for the splash screen's banner layout: once an ad loads, the layout shows or hides
 * by the "isShowAds" setting, and opening an ad hides it.
 */
package app.quiz.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.galvitro.swahilibible.bibliatakatifu.SplashScreen;

import app.analytics.events.SettingsStore;
import com.google.android.gms.ads.AdListener;

public class SplashAdBanner extends AdListener {
    private final SplashScreen splash;
    private final LinearLayout layout;

    public SplashAdBanner(SplashScreen splash,LinearLayout layout) {
        this.splash = splash;
        this.layout = layout;
    }

    public void onAdLoaded() {
        if (SettingsStore.getInstance(splash).prefs.getBoolean("isShowAds", true)) {
            this.layout.setVisibility(View.VISIBLE);
        } else {
            this.layout.setVisibility(View.GONE);
        }
    }

    public  void onAdOpened() {
        SettingsStore settingsStore = SettingsStore.getInstance(this.splash);
        // Stores the opening time in milliseconds under "isAdClicked", the same key the other
        // banner listeners write.
        settingsStore.editor.putLong("isAdClicked", System.currentTimeMillis());
        settingsStore.editor.commit();
        this.layout.setVisibility(View.GONE);
    }
}
