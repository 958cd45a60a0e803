/*
 * Collects a reminder's text, date and time, stores it in the Bible database and schedules an
 * alarm broadcast to AlarmReceiver. Tapping the date or time field opens a picker fragment with
 * this dialog as its listener. The picker callbacks put a display text in each field and a
 * parse-ready form in its tag. On save all three fields must be non-empty; the tags are then
 * parsed into epoch milliseconds, which become the stored timestamp, the alarm's request code and
 * its trigger time. onClick dismisses only after a successful save or for close_btn; the other
 * cases return early and keep the dialog open.
 */
package app.dialog2;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.analytics.events.BibleDatabaseHelper;
import app.quiz.model.Profile;
import app.ui.fragments.DatePickerFragment;
import app.ui.fragments.TimePickerFragment;

import com.galvitro.swahilibible.bibliatakatifu.R;
import com.galvitro.swahilibible.bibliatakatifu.receivers.AlarmReceiver;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReminderDialog extends Dialog implements View.OnClickListener, TimePickerFragment.TimeSelectionListener {
    /**
     * Supplies the assets, the alarm service, the database helper and the toasts.
     */
    public Context context;
    public EditText timeField;
    public EditText dateField;
    public EditText reminderField;

    /**
     * Hosts the date and time picker fragments shown from onClick.
     */
    public FragmentManager fragmentManager;
    public TextView saveButton;
    public BibleDatabaseHelper db;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        requestWindowFeature(1);
        setContentView(R.layout.reminder_dialog);

        timeField = (EditText) findViewById(R.id.timeText);
        dateField = (EditText) findViewById(R.id.dateText);
        reminderField = (EditText) findViewById(R.id.reminderText);
        saveButton = (TextView) findViewById(R.id.saveReminderBtn);

        // Loads Georgia.ttf from assets on each create; Typeface.createFromAsset throws if the
        // file is absent.
        saveButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "Georgia.ttf"));
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The content takes 1/1.2 of the screen width, e.g. 1080 px gives 900 px, and fills the
        // height.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (displaymetrics.widthPixels / 1.2), LinearLayout.LayoutParams.FILL_PARENT);
        linearLayout.setLayoutParams(params);
        timeField.setOnClickListener(this);
        dateField.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // An IOException is only printed; saving later uses db as it stands.
        try {
            db = new BibleDatabaseHelper(context);
            db.checkDatabaseExists();
            db.openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ReminderDialog(Context context, FragmentManager fragmentManager) {
        super(context);
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                break;
            case R.id.dateText:
                DatePickerFragment datePicker = new DatePickerFragment();
                // The picker reports back through onDateSelected, which writes the field's text
                // and tag.
                datePicker.listener = this;
                datePicker.show(fragmentManager, "datePicker");
                return;
            case R.id.saveReminderBtn:
                boolean isValid = true;
                // Fields are trimmed, so a whitespace-only field counts as empty; the toast is
                // then shown and the dialog stays open.
                if (reminderField.getText().toString().trim().isEmpty() ||
                        timeField.getText().toString().trim().isEmpty() ||
                        dateField.getText().toString().trim().isEmpty()) {
                    isValid = false;
                }
                if (isValid) {
                    Profile profile = new Profile();
                    profile.remindText = reminderField.getText().toString();
                    // The date and time are the texts shown; remindTimestamp is the
                    // epoch-millisecond trigger time.
                    profile.remindDate = dateField.getText().toString();
                    profile.remindTime = timeField.getText().toString();
                    // Built from the fields' tags, not their visible texts.
                    profile.remindTimestamp = formatReminderTime();
                    db.insertReminder(profile);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(context, AlarmReceiver.class);
                    intent.putExtra("content", reminderField.getText().toString());
                    intent.putExtra("date", dateField.getText().toString());
                    intent.putExtra("time", timeField.getText().toString());
                    // Each reminder's trigger time is its request code, so every reminder keeps its
                    // own PendingIntent, extras and alarm; a later one for the same time takes
                    // over that alarm with its own extras.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) Long.parseLong(profile.remindTimestamp), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Type 1 is AlarmManager.RTC: the time is wall-clock milliseconds, delivered
                    // when the device is next awake.
                    alarmManager.set(1, Long.valueOf(formatReminderTime()).longValue(), pendingIntent);
                    // Leaves the switch for the dismiss() below, while the error and picker paths
                    // return early and keep the dialog open.
                    break;
                }
                Toast.makeText(context, "Please enter all the fields.", Toast.LENGTH_SHORT).show();
                return;
            case R.id.timeText:
                TimePickerFragment timePicker = new TimePickerFragment();
                timePicker.listener = this;
                timePicker.show(fragmentManager, "timePicker");
                return;
            default:
                return;
        }
        dismiss();
    }

    // Returns the chosen date and time as epoch milliseconds
    public final String formatReminderTime() {
        // Parses in the device's default time zone. The pattern accepts the tags' unpadded forms,
        // e.g. day 07, month 3 and the year, then "9:5", because numeric fields take fewer digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MM yyyy kk:mm");
        Date reminderDate = null;
        try {
            reminderDate = simpleDateFormat.parse(dateField.getTag().toString() + " " + timeField.getTag().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reminderDate.getTime() + "";
    }

    @Override
    public void onTimeSelected(int hour, int minute) {
        // Hour and minute are not padded, so 9 and 5 give "9:5" in both the tag and the text.
        timeField.setTag(hour + ":" + minute);
        timeField.setText(hour + ":" + minute);
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        // The picker's month is zero-based: it indexes months for the text and has one added for
        // the tag. So day 7 of month 2 shows "07 Mar" and is tagged "07 3", each followed by the
        // year.
        String paddedDay = (day < 10 ? "0" : "") + day;
        dateField.setTag(paddedDay + " " + (month + 1) + " " + year);
        dateField.setText(paddedDay + " " + months[month] + " " + year);
    }
}
