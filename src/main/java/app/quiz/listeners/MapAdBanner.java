/*
 * Ad listener for the map screen that reacts only to an ad being opened, leaving every other ad
 * event to AdListener's default behaviour.
 */
package app.quiz.listeners;

import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.MapActivity;

import app.analytics.events.SettingsStore;
import com.google.android.gms.ads.AdListener;

public class MapAdBanner extends AdListener {
    private final MapActivity activity;

    public MapAdBanner(MapActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the click time under "isAdClicked" and hides the ads layout.
     */
    public void onAdOpened() {
        SettingsStore settingsStore = SettingsStore.getInstance(this.activity);
        // The value is milliseconds since the epoch from System.currentTimeMillis.
        settingsStore.editor.putLong("isAdClicked", System.currentTimeMillis());
        settingsStore.editor.commit();
        this.activity.adsLayout.setVisibility(View.GONE);
    }
}
