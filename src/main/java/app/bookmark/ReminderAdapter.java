/*
 * Binds a list of Profile reminders into cards that show a one-based count, the reminder text and
 * its date and time, styled by font and colour settings from SettingsStore. Tapping a card asks
 * for confirmation, then deletes the reminder by its text through database and calls
 * fragment.refreshList(). The constructor sets neither database nor fragment, so code outside must
 * assign both before a deletion is confirmed, or that callback throws NullPointerException. Size
 * and colours are read once when the adapter is built, while the typeface is read again from
 * preferences on every bind.
 */
package app.bookmark;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;
import app.quiz.model.Profile;
import app.ui.fragments.ReminderFragment;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.ArrayList;
import java.util.List;

public class ReminderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Profile> reminders;
    /**
     * Assigned from outside; used only to reload the list after a deletion.
     */
    public ReminderFragment fragment;
    public SettingsStore prefs;
    public BibleDatabaseHelper database;
    public String themeColor, backgroundColor, fontColor;
    public int fontType;
    public int fontSize;

    public ReminderAdapter(Context context, ArrayList<Profile> reminders) {
        this.reminders = reminders;
        this.context = context;
        if (this.context instanceof ReminderHost) {
            ReminderHost host = (ReminderHost) this.context;
        }
        // These settings are captured once, so a change in preferences shows only in an adapter
        // built afterwards. 0 and the empty string are the defaults that onBindViewHolder treats
        // as no override.
        prefs = SettingsStore.getInstance(this.context);
        fontSize = prefs.prefs.getInt("font_size_key", 0);
        fontType = prefs.prefs.getInt("font_type_key", 0);
        fontColor = prefs.prefs.getString("font_color_key", "");
        backgroundColor = prefs.prefs.getString("font_background_color_key", "");
        themeColor = prefs.prefs.getString("theme_color_key", "");
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReminderViewHolder reminderViewHolder = (ReminderViewHolder) holder;
        // Row 0 shows 1, row 1 shows 2, and so on.
        reminderViewHolder.countText.setText(new StringBuilder("").append(position + 1).toString());
        reminderViewHolder.contentText.setText(new StringBuilder("").append(reminders.get(position).remindText).toString());
        reminderViewHolder.dateText.setText(new StringBuilder("").append(reminders.get(position).remindDate).append(" ").append(reminders.get(position).remindTime).toString());
        // The text is the key passed to deleteReminder, so two reminders with the same text cannot
        // be told apart.
        reminderViewHolder.cardView.setOnClickListener(new ReminderDeleteListener(reminders.get(position).remindText));

        if (this.fontSize > 0) {
            reminderViewHolder.contentText.setTextSize(this.fontSize + 3);
            reminderViewHolder.dateText.setTextSize(this.fontSize - 2);
        }
        // With the default type 0 this runs; only a negative stored type skips the custom
        // typeface.
        if (this.fontType > -1) {
            // Types below 4 load font_style_key as an asset name, and higher types treat it as a
            // file path. Style 1 is Typeface.BOLD, applied to the reminder text only.
            if (SettingsStore.getInstance(this.context).prefs.getInt("font_type_key", 0) < 4) {
                AssetManager assets = this.context.getAssets();
                reminderViewHolder.contentText.setTypeface(Typeface.createFromAsset(assets, SettingsStore.getInstance(this.context).prefs.getString("font_style_key", "Georgia.ttf")), 1);
                reminderViewHolder.dateText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), SettingsStore.getInstance(this.context).prefs.getString("font_style_key", "Georgia.ttf")));
            } else {
                reminderViewHolder.contentText.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(this.context).prefs.getString("font_style_key", "Georgia.ttf")), 1);
                reminderViewHolder.dateText.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(this.context).prefs.getString("font_style_key", "Georgia.ttf")));
            }
        }
        // Non-empty colour strings go to Color.parseColor, which throws IllegalArgumentException
        // on a value it cannot parse.
        if (!this.fontColor.equalsIgnoreCase("")) {
            reminderViewHolder.contentText.setTextColor(Color.parseColor(this.fontColor));
            reminderViewHolder.dateText.setTextColor(Color.parseColor(this.fontColor));
        }
        if (!this.backgroundColor.equalsIgnoreCase("")) {
            reminderViewHolder.reminderLayout.setBackgroundColor(Color.parseColor(this.backgroundColor));
            reminderViewHolder.cardView.setCardBackgroundColor(Color.parseColor(this.backgroundColor));

        }
        // The count badge keeps its layout colour when the theme is unset or is #3366CC.
        if (!this.themeColor.isEmpty() && !this.themeColor.equals("#3366CC")) {
            reminderViewHolder.countText.setBackgroundColor(Color.parseColor(this.themeColor));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.reminder_item, null);
        return new ReminderViewHolder(view);
    }

    public class ReminderViewHolder extends RecyclerView.ViewHolder {

        public TextView countText;
        public TextView contentText;
        public TextView dateText;
        public ImageView deleteIcon;
        public CardView cardView;
        public LinearLayout reminderLayout;

        public ReminderViewHolder(View itemView) {
            super(itemView);
            countText = (TextView) itemView.findViewById(R.id.sliderCount);
            dateText = (TextView) itemView.findViewById(R.id.reminderDate);
            contentText = (TextView) itemView.findViewById(R.id.reminderContent);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            reminderLayout = (LinearLayout) itemView.findViewById(R.id.linearReminder);
            deleteIcon = (ImageView) itemView.findViewById(R.id.imgDelete);
            // Only the tint is set on the delete icon; the delete dialog is opened by the card's
            // click listener.
            deleteIcon.setColorFilter(Color.RED);
        }
    }

    public class ReminderDeleteListener implements View.OnClickListener {
        /**
         * Reminder text captured at bind time and later used as the deletion key.
         */
        public String reminderName;

        public ReminderDeleteListener(String id) {
            this.reminderName = id;
        }

        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(ReminderAdapter.this.context, 5).setTitle("Delete reminder").setMessage("Are you sure you want to delete this reminder?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deleting before refreshing lets the reloaded list leave out the removed
                    // reminder.
                    ReminderAdapter.this.database.deleteReminder(ReminderDeleteListener.this.reminderName);
                    ReminderAdapter.this.fragment.refreshList();
                }
            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).show();

        }
    }

    public interface ReminderHost {

    }
}
