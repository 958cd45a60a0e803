package app.quiz.listeners;

import com.galvitro.swahilibible.bibliatakatifu.GalviTroVerseOfTheDayActivity;

import app.quiz.listeners.settings.SettingsStore;
import c.i.b.b.a.b_2;

/**
 * Ad callback for the verse-of-the-day screen.
 */
public class VerseAdBanner extends b_2 {
    private final GalviTroVerseOfTheDayActivity activity;

    public VerseAdBanner(GalviTroVerseOfTheDayActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the time of the click under "isAdClicked" and hides the ad container.
     */
    public void e() {
        SettingsStore settingsStore = SettingsStore.getInstance(activity);
        long currentTimeMillis = System.currentTimeMillis();
        settingsStore.editor.putLong("isAdClicked", currentTimeMillis);
        settingsStore.editor.commit();
        // 8 is View.GONE, so the container takes no layout space.
        this.activity.adContainer.setVisibility(8);
    }
}
