/*
 * Click handler that dismisses the dialog when it can and then finishes the activity; finish runs
 * on every click, even when the dialog is already hidden or null.
 */
package app.quiz.listeners;

import android.app.Dialog;
import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

public class ExitDialogListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public ExitDialogListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (!this.activity.isFinishing() && this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.activity.finish();
    }
}
