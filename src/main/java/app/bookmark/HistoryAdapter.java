/*
 * Shows saved search-history entries as rows with the entry's keyword and its formatted date, and
 * hands row taps and delete taps to the hosting Context when that Context implements
 * HistoryItemClickListener. Display preferences are read from SettingsStore: size, type code and
 * colours once in the constructor, and the typeface path again on every bind. Each bind applies
 * only the preferences that are set, so unset values leave the history_item layout's own styling
 * in place.
 */
package app.bookmark;

import android.content.Context;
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

import com.galvitro.swahilibible.bibliatakatifu.R;

import app.analytics.events.SettingsStore;
import app.quiz.model.Credit;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so one formatter is shared by every adapter instance; the pattern gives a
     * three-letter month, a two-digit day and a four-digit year.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
    public Context context;
    public List<Credit> items;
    public HistoryItemClickListener listener;
    public SettingsStore settings;
    public int fontSize;
    public int fontType;
    public String fontColor;
    public String backgroundColor;

    /**
     * The list is used as passed in and is read by position on each bind and tap.
     */
    public HistoryAdapter(Context context, List<Credit> items){
        this.items = items;
        this.context = context;
        // With a Context that doesn't implement the interface, listener stays null and both tap
        // handlers do nothing.
        if(this.context instanceof HistoryItemClickListener){
            this.listener = (HistoryItemClickListener) this.context;
        }
        this.settings = SettingsStore.getInstance(this.context);
        // These preferences are read only here, so later changes show only in a newly built
        // adapter; the defaults 0 and "" mean no override.
        this.fontSize = this.settings.prefs.getInt("font_size_key", 0);
        this.fontType = this.settings.prefs.getInt("font_type_key", 0);
        fontColor =  this.settings.prefs.getString("font_color_key", "");
        backgroundColor =  this.settings.prefs.getString("font_background_color_key", "");
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder)holder;
        historyViewHolder.historyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Action 0 marks a row tap and action 1 a delete tap; both pass the entry's
                    // keyword rather than its position.
                    listener.onHistoryAction(items.get(position).keyword,0);
                }
            }
        });
        historyViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onHistoryAction(items.get(position).keyword,1);
                }
            }
        });
        // The entry's timestamp field must hold epoch milliseconds as a decimal string; any other text
        // throws NumberFormatException during binding.
        Timestamp timestamp = new Timestamp(Long.parseLong(items.get(position).timestamp));
        String date = dateFormat.format(timestamp);

        historyViewHolder.historyText.setText(items.get(position).keyword);
        historyViewHolder.historyTime.setText(date);
        // A stored size of 14 gives the keyword 19sp and the date 9sp; 0, the default, keeps the
        // layout's sizes.
        if(this.fontSize > 0) {
            historyViewHolder.historyText.setTextSize(this.fontSize + 5);
            historyViewHolder.historyTime.setTextSize(this.fontSize - 5);
        }
        // fontType defaults to 0, so a typeface is applied unless a negative type was stored.
        if(this.fontType > -1) {

            // Reads the type code fresh rather than using the cached fontType: codes below 4 load
            // a bundled asset named by font_style_key, and higher codes treat that key as a file
            // path.
            if(SettingsStore.getInstance(this.context).prefs.getInt("font_type_key", 0) < 4) {


                // Style 1 is Typeface.BOLD, so the keyword is bold and the date uses the plain
                // face.
                historyViewHolder.historyText.setTypeface(
                        Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(this.context).prefs.getString("font_style_key", "Georgia.ttf")), 1);
                historyViewHolder.historyTime.setTypeface(
                        Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(this.context).prefs.getString("font_style_key", "Georgia.ttf")));

            }
            else{
                historyViewHolder.historyText.setTypeface(
                        Typeface.createFromFile(SettingsStore.getInstance(this.context).prefs.getString("font_style_key", "Georgia.ttf")), 1);
                historyViewHolder.historyTime.setTypeface(
                        Typeface.createFromFile(SettingsStore.getInstance(this.context).prefs.getString("font_style_key", "Georgia.ttf")));
            }
        }
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on other non-empty text.
        if(!fontColor.equalsIgnoreCase("")) {
            historyViewHolder.historyText.setTextColor(Color.parseColor(fontColor));
            historyViewHolder.historyTime.setTextColor(Color.parseColor(fontColor));
        }
        // The same colour fills both the row and its card, so no card edge shows a different
        // shade.
        if(!backgroundColor.equalsIgnoreCase("")) {
            historyViewHolder.historyRow.setBackgroundColor(Color.parseColor(backgroundColor));
            historyViewHolder.cardView.setCardBackgroundColor(Color.parseColor(backgroundColor));
        }
        if(position == (items.size() - 1)){

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row comes from the single history_item layout; viewType is not read.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.history_item, null);
        return new HistoryViewHolder(view);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder{
        public TextView historyText;
        public CardView cardView;
        public TextView historyTime;
        public LinearLayout historyRow;
        public LinearLayout deleteButton;
        public ImageView arrowIcon;

        /**
         * Each view is looked up once per holder and reused when RecyclerView rebinds this holder
         * to another position.
         */
        public HistoryViewHolder(View view){
            super(view);
            this.historyText = (TextView)view.findViewById(R.id.historyText);
            this.historyTime = (TextView)view.findViewById(R.id.historyTime);
            this.cardView = (CardView)view.findViewById(R.id.cardView);
            this.historyRow = (LinearLayout)view.findViewById(R.id.linearHistory);
            this.deleteButton = (LinearLayout) view.findViewById(R.id.linearDelete);
            this.arrowIcon = (ImageView)view.findViewById(R.id.rightArrow);
            // The arrow is tinted red on every row, regardless of the colour preferences.
            this.arrowIcon.setColorFilter(Color.RED);
            LinearLayout parentView = (LinearLayout)view.findViewById(R.id.linearHistoryParent);
        }
    }
    /**
     * title carries the entry's keyword.
     */
    public interface HistoryItemClickListener{
        public void onHistoryAction(String title, int action);
    }
}
