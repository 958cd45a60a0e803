/*
 * Click handler that dismisses the book-selection dialog when it is non-null and showing; the
 * activity given to the constructor is not kept.
 */
package app.quiz.listeners;

import android.app.Dialog;
import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.ReadingPlanSelectBookActivity;

public class SelectBookDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    public SelectBookDismissListener(ReadingPlanSelectBookActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
