/*
 * Click handler that dismisses the given dialog, but only while the activity is not finishing and
 * the dialog is non-null and showing; otherwise the click does nothing.
 */
package app.quiz.listeners;

import android.app.Dialog;
import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

public class ActivityDialogCloseListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public ActivityDialogCloseListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (!this.activity.isFinishing() && this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
