/*
 * Stops text-to-speech when a ReadVerseDialog is dismissed. It checks the dialog's fragment for
 * VerseOfDayFragment2 first, then VerseOfTheDayFragment, and calls stopSpeech on whichever type
 * matches.
 */
package app.dialog2;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import app.ui.fragments.VerseOfTheDayFragment;
import app.ui.fragments.VerseOfDayFragment2;

public class ReadDialogDismissListener implements DialogInterface.OnDismissListener {
    public final ReadVerseDialog owner;

    public ReadDialogDismissListener(ReadVerseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // instanceof is false for null, so a dialog whose fragment was never set dismisses with no
        // side effects.
        if (owner.fragment instanceof VerseOfDayFragment2 && owner.fragment != null) {
            ((VerseOfDayFragment2) owner.fragment).stopSpeech();
        } else if (owner.fragment instanceof VerseOfTheDayFragment && owner.fragment != null) {
            ((VerseOfTheDayFragment) owner.fragment).stopSpeech();
        }

    }
}
