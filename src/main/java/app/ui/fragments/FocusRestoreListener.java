/*
 * When the dialog closes, makes the host's verse name field focusable again, shows its cursor and
 * requests focus so the user can type there directly.
 */
package app.ui.fragments;

import android.content.DialogInterface;

public class FocusRestoreListener implements DialogInterface.OnDismissListener {

    public final VerseImageFragment host;

    public FocusRestoreListener(VerseImageFragment host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        host.verseNameText.setFocusable(true);
        host.verseNameText.setFocusableInTouchMode(true);
        host.verseNameText.setCursorVisible(true);
        host.verseNameText.requestFocus();
    }
}
