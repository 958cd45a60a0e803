package app.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.Calendar;

/**
 * Hosts the platform date picker and forwards the picked date through a time-selection listener;
 * listener must be set before a date is chosen, since onDateSet dereferences it without a null
 * check.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public TimePickerFragment.TimeSelectionListener listener;

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so January is 0; the picker takes and returns the same
        // zero-based month.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), R.style.DialogTheme , this, year, month, day);
    }

    /**
     * Month arrives zero-based and is passed on unchanged, so a March pick reaches the listener as
     * 2.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        listener.onDateSelected(year , month , day);
    }
}
