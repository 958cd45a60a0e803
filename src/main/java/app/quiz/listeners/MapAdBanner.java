package app.quiz.listeners;

import com.galvitro.swahilibible.bibliatakatifu.MapActivity;

import app.quiz.listeners.settings.SettingsStore;
import c.i.b.b.a.b_2;

/**
 * Ad callback for the map screen.
 */
public class MapAdBanner extends b_2 {
    private final MapActivity activity;

    public MapAdBanner(MapActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the click time under "isAdClicked" and hides the ads layout with 8, which is
     * View.GONE.
     */
    public void e() {
        SettingsStore settingsStore = SettingsStore.getInstance(this.activity);
        long currentTimeMillis = System.currentTimeMillis();
        settingsStore.editor.putLong("isAdClicked", currentTimeMillis);
        settingsStore.editor.commit();
        this.activity.adsLayout.setVisibility(8);
    }
}
