/*
 * Closes a dialog when a view is clicked, using the quiz activity only to check whether it is
 * finishing.
 */
package app.quiz.listeners;

import android.app.Dialog;
import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.QuizActivity;

/**
 * Listener for dialog dismiss button
 */
public class DismissDialogClickListener implements View.OnClickListener {
    public final QuizActivity activity;
    public final Dialog dialog;

    public DismissDialogClickListener(QuizActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Skips dismissal when the dialog is null, already hidden, or the activity is finishing.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
