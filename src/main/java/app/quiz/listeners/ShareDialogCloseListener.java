/*
 * Click handler that dismisses its dialog, doing so only when the activity is still running and
 * the dialog is non-null and currently showing.
 */
package app.quiz.listeners;

import android.app.Dialog;
import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

public class ShareDialogCloseListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public ShareDialogCloseListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (!this.activity.isFinishing() && this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
