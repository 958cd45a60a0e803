package app.ui.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog when clicked, only while the owner is added and the dialog is
 * showing.
 */
public class DialogDismissListener implements View.OnClickListener {
    public final VerseImageFragment owner;
    public final Dialog dialog;

    public DialogDismissListener(VerseImageFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.isAdded() && this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
