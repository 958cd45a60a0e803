/*
 * Click handler that, when the activity is not finishing and the dialog is showing, dismisses the
 * dialog and resets the stored "bible_list_category_id" to 0.
 */
package app.quiz.listeners;

import android.app.Dialog;
import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

import app.analytics.events.SettingsStore;

public class CategoryResetListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public CategoryResetListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (!activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                SettingsStore settingsStore = SettingsStore.getInstance(this.activity);
                // The reset happens only together with a dismiss, so a click on a hidden or null
                // dialog leaves the category unchanged.
                settingsStore.editor.putInt("bible_list_category_id", 0);
                settingsStore.editor.commit();
            }
        }
    }
}
