/*
 * Click handler for the card-effect toggle: it saves the toggle's checked state as the
 * "card_effect" boolean in SettingsStore, sets the button label, then refreshes the current
 * fragment so the setting applies.
 */
package app.quiz.listeners;

import android.view.View;
import android.widget.ToggleButton;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

import app.analytics.events.SettingsStore;

public class CardEffectToggleListener implements View.OnClickListener {
    private final MainActivity activity;
    private final ToggleButton toggle;

    public CardEffectToggleListener(MainActivity activity,ToggleButton toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    public void onClick(View v) {
        // A ToggleButton flips its state before calling its click listener, so isChecked already
        // holds the new state and the saved value matches what the user sees.
        if (this.toggle.isChecked()) {
            SettingsStore settingsStore = SettingsStore.getInstance(this.activity);
            settingsStore.editor.putBoolean("card_effect", true);
            settingsStore.editor.commit();
            this.toggle.setChecked(true);
            this.toggle.setTextOn("ON");
        } else {
            SettingsStore settingsStore = SettingsStore.getInstance(this.activity);
            settingsStore.editor.putBoolean("card_effect", false);
            settingsStore.editor.commit();
            this.toggle.setChecked(false);
            this.toggle.setTextOff("OFF");
        }
        this.activity.refreshCurrentFragment();
    }
}
