/*
 * Ad listener for the verse-of-the-day screen that, when an ad is opened, saves the current time
 * under "isAdClicked" and hides the activity's ad container.
 */
package app.quiz.listeners;

import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.GalviTroVerseOfTheDayActivity;

import app.analytics.events.SettingsStore;
import com.google.android.gms.ads.AdListener;

public class VerseAdBanner extends AdListener {
    private final GalviTroVerseOfTheDayActivity activity;

    public VerseAdBanner(GalviTroVerseOfTheDayActivity activity) {
        this.activity = activity;
    }

    public void onAdOpened() {
        SettingsStore settingsStore = SettingsStore.getInstance(activity);
        settingsStore.editor.putLong("isAdClicked", System.currentTimeMillis());
        // commit writes the preference synchronously before the container is hidden.
        settingsStore.editor.commit();
        // Hidden with GONE, so the container takes no layout space.
        this.activity.adContainer.setVisibility(View.GONE);
    }
}
