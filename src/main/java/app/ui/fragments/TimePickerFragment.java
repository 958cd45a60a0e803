/*
 * Dialog that lets the user pick a time and passes the hour and minute to a listener. With no
 * arguments it starts at the current time; with any arguments Bundle it starts at the stored
 * notification time. The clock uses 24-hour format when the device is set to it.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import app.analytics.events.SettingsStore;
import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    /**
     * Must be set before the user confirms a time; onTimeSet calls it without a null check.
     */
    public TimeSelectionListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int hour, minute;
        // Use the current time as the default time in the picker
        if (getArguments() == null) {
            Calendar c = Calendar.getInstance();
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);

        } else {
            // Any non-null arguments Bundle, whatever its contents, selects the saved time; with
            // nothing stored it opens at 08:00.
            hour = SettingsStore.getInstance(getActivity()).prefs.getInt("localNotificationHour", 8);
            minute = SettingsStore.getInstance(getActivity()).prefs.getInt("localNotificationMinute", 0);

        }
        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), R.style.DialogTheme, this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));


    }

    @Override
    public void onTimeSet(TimePicker timePicker, int pickedHour, int pickedMinute) {
        // The hour is 0–23 even when the picker shows a 12-hour clock.
        this.listener.onTimeSelected(pickedHour, pickedMinute);
    }



    /**
     * Implementers receive the picked hour and minute through onTimeSelected.
     */
    public interface TimeSelectionListener {
        void onTimeSelected(int hour, int minute);

        void onDateSelected(int year, int month,int day);
    }
}
