/*
 * Click handler that cancels the dialog, then has MainActivity.refreshViews update the activity;
 * it does not check for a null dialog or a finishing activity.
 */
package app.quiz.listeners;

import android.app.Dialog;
import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

public class CancelAndRunListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public CancelAndRunListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.cancel();
        MainActivity.refreshViews(this.activity);
    }
}
