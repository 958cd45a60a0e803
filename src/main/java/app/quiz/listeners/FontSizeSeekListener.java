/*
 * Seek bar listener for the reading font size: while dragging it resizes a preview TextView, and
 * on release it saves the size in SettingsStore and refreshes the current fragment.
 */
package app.quiz.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

import app.analytics.events.SettingsStore;

public class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final MainActivity activity;
    private final TextView textView;

    public FontSizeSeekListener(MainActivity activity,TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Size is progress plus 5, so progress 0 gives 5 and progress 13 gives 18, in the default
        // sp unit.
        this.textView.setTextSize((float) (progress + 5));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        SettingsStore settingsStore = SettingsStore.getInstance(activity);
        int progress = seekBar.getProgress();
        settingsStore.editor.putInt("font_size_key", progress + 5);
        settingsStore.editor.commit();
        this.activity.refreshCurrentFragment();
    }
}
