/*
 * Stops speech in the fragment held by a VerseDialog when that dialog is dismissed, but only if
 * the fragment is a SingleBibleFragment; any other fragment, or none, is left alone.
 */
package app.dialog2;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import app.ui.fragments.SingleBibleFragment;

public class FragmentDismissListener implements DialogInterface.OnDismissListener {
    public final VerseDialog owner;

    public FragmentDismissListener(VerseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.fragment instanceof SingleBibleFragment && owner.fragment != null) {
            ((SingleBibleFragment) owner.fragment).stopSpeaking();
        }
    }
}
