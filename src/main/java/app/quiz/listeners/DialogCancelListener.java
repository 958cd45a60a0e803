/*
 * Click handler that cancels the given dialog, which must be non-null; the activity passed to the
 * constructor is not stored.
 */
package app.quiz.listeners;

import android.app.Dialog;
import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

public class DialogCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public DialogCancelListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.cancel();
    }
}
