/*
 * Ad listener for the quiz screen's banner container: it shows the container on load only if
 * "isShowAds" is set, and hides it and records the time when an ad is opened.
 */
package app.quiz.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.galvitro.swahilibible.bibliatakatifu.QuizActivity;

import app.analytics.events.SettingsStore;
import com.google.android.gms.ads.AdListener;

public class QuizAdBanner extends AdListener {
    private final QuizActivity activity;
    private final LinearLayout layout;

    public QuizAdBanner(QuizActivity activity,LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public void onAdLoaded() {
        // "isShowAds" defaults to true, so ads show when the setting was never stored.
        if (SettingsStore.getInstance(this.activity).prefs.getBoolean("isShowAds", true)) {
            this.layout.setVisibility(View.VISIBLE);
        } else {
            this.layout.setVisibility(View.GONE);
        }
    }

    public  void onAdOpened() {
        SettingsStore settingsStore = SettingsStore.getInstance(this.activity);
        settingsStore.editor.putLong("isAdClicked", System.currentTimeMillis());
        settingsStore.editor.commit();
        this.layout.setVisibility(View.GONE);
    }
}
