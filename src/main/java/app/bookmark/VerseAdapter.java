package app.bookmark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;
import app.dialog2.ChapterReadDialog;
import app.dialog2.VerseDialog;
import app.quiz.model.Attempt;
import app.ui.fragments.SingleBibleFragment;
import app.ads.AdManager;
import com.flurry.android.FlurryAgent;
import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

// VerseAdapter is the RecyclerView.Adapter that renders the verses of a chapter. It uses
// three view types: a "card" style verse (bible_list_item), a plain verse row
// (bible_list_item_without_card) and a last row (read_chapter) that lets the user
// mark or unmark the chapter as read.
// Each verse has small icons: a bookmark marker and a note icon that tell the user
// if the verse is bookmarked or has a note attached.
public class VerseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Database helper used to check/insert/delete read status and bookmarks
    public BibleDatabaseHelper bibleHelper;
    // List of verses (data model objects) displayed by this adapter
    public List<Attempt> verses;
    // Preference store to read user settings like font size, colors and card effects
    public SettingsStore prefs;
    // Fragment handed to the verse dialog when a verse is opened
    public SingleBibleFragment bibleFragment;
    // Activity instance used for context (inflate views, read resources, show dialogs)
    public Activity activity;
    // Currently active dialog (if any) shown to the user when a verse is opened
    public VerseDialog activeDialog;
    // Cached font size value read from SettingsStore (in sp)
    public int fontSize;
    // Cached font color preference as String (hex or empty string)
    public String fontColor;
    // Cached background color preference as String (hex or empty string)
    public String backgroundColor;
    // Whether the 'card' visual effect is enabled in settings
    public boolean cardEffect;
    // Index of the verse currently selected in the list (used to show highlight)
    public int selectedPosition = -1;
    // verseIndex value of the verse that was most recently clicked
    public int clickedVerse;
    // verseIndex value of the previously selected verse
    public int selectedVerse;
    // Constants used to tell which view holder type should be used for a position
    public int viewTypeCard = 1;
    public int viewTypePlain =2;
    public int viewTypeFooter=3;
    // Position highlighted while text-to-speech is reading
    public int speakingPosition;
    public ReadStateListener listener;

    // Constructor: receives an Activity and list of Attempt objects (the verses)
    public VerseAdapter(Activity activity, List<Attempt> verses){
        this.verses = verses;
        this.activity = activity;
        if(this.activity instanceof ReadStateListener) {
            listener = (ReadStateListener) this.activity;
        }

        // Load UI preferences once and cache them for faster access during binding
        prefs = SettingsStore.getInstance(activity);
        // A fontSize of 0 means no size was saved, and binding then keeps the layout's text size.
        fontSize = prefs.prefs.getInt("font_size_key", 0);
        // This value is read and then dropped. Binding reads "font_type_key" again for every row.
        prefs.prefs.getInt("font_type_key", 0);
        fontColor = prefs.prefs.getString("font_color_key", "");
        backgroundColor = prefs.prefs.getString("font_background_color_key", "");
        // Card rows are the default when the preference has never been written.
        cardEffect = prefs.prefs.getBoolean("card_effect", true);
    }
    // Binds data to each view holder. This method decides how a verse is shown
    // depending on view type and updates bookmark/note icons and colors.
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer uses the index verses.size(), one past the last verse, so it must be handled
        // before verses.get(position) is called for a verse row.
        int rowType = holder.getItemViewType();
        if (rowType == viewTypeCard) {
            final CardVerseViewHolder verseHolder = (CardVerseViewHolder) holder;
            verseHolder.verseCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The old selection is refreshed before selectedPosition moves, so its row is
                    // rebound and can lose its highlight.
                    if (selectedPosition != -1) {
                        selectedVerse = verses.get(selectedPosition).verseIndex;
                        notifyItemChanged(selectedPosition);
                    }
                    String model = Build.MODEL;
                    String manufacturer = Build.MANUFACTURER;
                    String version = Build.VERSION.RELEASE;
                    String device = Build.ID;
                    // Log the verse view event to Firebase for analytics
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                    // If the package lookup fails, pInfo stays null and the versionName read below
                    // throws.
                    PackageInfo pInfo = null;
                    try {
                        pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each value is prefixed with an empty string so that numbers and null become
                    // text. A null verseBody is logged as the text "null".
                    String bookNo = "" + verses.get(position).bookIndex;
                    String chapterNo = "" + verses.get(position).chapterIndex;
                    String verseContent = "" + verses.get(position).verseBody;
                    // A new format object is built on every click, so no SimpleDateFormat instance
                    // is shared between calls.
                    SimpleDateFormat mdformat = new SimpleDateFormat("yyyy/MM/dd");
                    Date date = new Date();
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                    Bundle params = new Bundle();

                    params.putString("bookNo", "" + bookNo);
                    params.putString("chapterNo", "" + chapterNo);
                    params.putString("verseContent", verseContent);
                    params.putString("os_Version", version);
                    params.putString("device_Id", device);
                    params.putString("manufacture", manufacturer);
                    params.putString("device_mode", model);
                    params.putString("date", mdformat.format(date));
                    params.putString("time", timeFormat.format(date));
                    params.putString("app_Version", pInfo.versionName);

                    mFirebaseAnalytics.logEvent("Bible_Verse_Clicked", params);
                    //flurry code starts from here
                    if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {
                        SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");

                        // The session is opened before the event is sent and closed after it, with
                        // the same activity.
                        FlurryAgent.onStartSession(activity);
                        String flurryModel = Build.MODEL;
                        String flurryManufacturer = Build.MANUFACTURER;
                        String flurryVersion = Build.VERSION.RELEASE;
                        String flurryDevice = Build.ID;
                        PackageInfo flurryPackageInfo;
                        try {
                            flurryPackageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            flurryPackageInfo = null;
                        }
                        String flurryBookNo = "" + verses.get(position).bookIndex;
                        String flurryChapterNo = "" + verses.get(position).chapterIndex;
                        String flurryVerseContent = "" + verses.get(position).verseBody;
                        SimpleDateFormat flurryDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                        Date flurryNow = new Date();
                        SimpleDateFormat flurryTimeFormat = new SimpleDateFormat("HH:mm:ss");

                        HashMap<String, String> flurryParams = new HashMap<String, String>();

                        flurryParams.put("bookNo", "" + flurryBookNo);
                        flurryParams.put("chapterNo", "" + flurryChapterNo);
                        flurryParams.put("verseContent", flurryVerseContent);
                        flurryParams.put("os_Version", flurryVersion);
                        flurryParams.put("device_Id", flurryDevice);
                        flurryParams.put("manufacture", flurryManufacturer);
                        flurryParams.put("device_mode", flurryModel);
                        flurryParams.put("date", flurryDateFormat.format(flurryNow));
                        flurryParams.put("time", flurryTimeFormat.format(flurryNow));
                        // This throws when the package lookup above failed and flurryPackageInfo was set to
                        // null.
                        flurryParams.put("app_Version", flurryPackageInfo.versionName);

                        FlurryAgent.logEvent("Bible Verse Clicked", flurryParams);
                        FlurryAgent.onEndSession(activity);
                    }
                    //flurry code ends here
                    if (activity != null && ((MainActivity) activity).getTextToSpeech() != null && ((MainActivity) activity).getTextToSpeech().isSpeaking()) {
                        ((MainActivity) activity).setCurrentPage(position);
                    } else {
                        activeDialog = new VerseDialog(activity, verses.get(position));
                        activeDialog.fragment = bibleFragment;
                        activeDialog.notifyEnabled = true;
                        activeDialog.show();

                    }
                    // The clicked row is marked as selected and redrawn whichever branch above
                    // ran.
                    clickedVerse = verses.get(position).verseIndex;
                    selectedPosition = position;
                    notifyItemChanged(selectedPosition);
                }
            });
            Attempt verse = verses.get(position);

            // Verse numbers here are the list index plus one, so verse 0 is shown as "1. ".
            verseHolder.verseText.setText((position+1)+". "+Html.fromHtml(verse.verseBody));
            if (bibleHelper.isBookmarked(verse)) {
                verseHolder.bookmarkIcon.setVisibility(View.VISIBLE);
                // Binding sets both visibility states explicitly because recycled holders keep
                // whatever the previous verse left.
                verseHolder.bookmarkIcon.setColorFilter(Color.parseColor("#4283FC"));
            } else {
                verseHolder.bookmarkIcon.setVisibility(View.GONE);
            }

            if (bibleHelper.hasNote(verse)) {
                verseHolder.noteIcon.setVisibility(View.VISIBLE);
            } else {
                verseHolder.noteIcon.setVisibility(View.GONE);
            }

            // Apply saved UI preferences (font size)
            if (fontSize > 0) {
                verseHolder.verseText.setTextSize(fontSize);
            }

            // Font types 0 to 3 are loaded from bundled assets. Higher values treat
            // "font_style_key" as a file-system path.
            if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4) {
                verseHolder.verseText.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            } else {
                verseHolder.verseText.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            }
            if (!fontColor.equalsIgnoreCase("")) {
                verseHolder.verseText.setTextColor(Color.parseColor(fontColor));
            }
            // Without a custom font colour, text is forced to black so a reused row cannot keep an
            // old colour.
            if (!backgroundColor.equalsIgnoreCase("")) {
                if (fontColor.equalsIgnoreCase("")) {
                    verseHolder.verseText.setTextColor(Color.BLACK);
                }
                // While speech is playing, only the row at speakingPosition is painted yellow, and
                // every other row gets its normal background.
                if(activity!=null && ((MainActivity) activity).getTextToSpeech() != null && ((MainActivity) activity).getTextToSpeech().isSpeaking()){
                    if (position == speakingPosition){
                        verseHolder.verseCard.setCardBackgroundColor(Color.YELLOW);
                    }else {
                        verseHolder.verseCard.setCardBackgroundColor(Color.parseColor(backgroundColor));

                    }
                }else {
                    verseHolder.verseCard.setCardBackgroundColor(Color.parseColor(backgroundColor));
                }

            } else {
                if(activity!=null && ((MainActivity) activity).getTextToSpeech() != null && ((MainActivity) activity).getTextToSpeech().isSpeaking()){
                    if (position == speakingPosition){
                        verseHolder.verseCard.setCardBackgroundColor(Color.YELLOW);
                    }else {
                        verseHolder.verseCard.setCardBackgroundColor(Color.WHITE);

                    }
                }else {
                    verseHolder.verseCard.setCardBackgroundColor(Color.WHITE);
                }


                if (fontColor.equalsIgnoreCase("")) {
                    verseHolder.verseText.setTextColor(Color.BLACK);
                }
                // The bookmark tint is reapplied here even when the icon is hidden.
                verseHolder.bookmarkIcon.setColorFilter(Color.parseColor("#4283FC"));


            }

            // "bible_db_path" is parsed as an integer. The empty default makes parseInt throw, so
            // this key must always be set to a number before rows bind.
            String color = bibleHelper.getHighlightColor(verses.get(position),Integer.parseInt(SettingsStore.getInstance(activity).prefs.getString("bible_db_path","")));
            // A stored highlight colour overrides every text colour chosen above. An empty result
            // falls back to the font colour, and with neither, the colour set earlier stays.
            if (!color.isEmpty()) {
                verseHolder.verseText.setTextColor(Color.parseColor(color));
            }else if (!fontColor.isEmpty()) {
                verseHolder.verseText.setTextColor(Color.parseColor(fontColor));
            }


        } else if (rowType == viewTypePlain){
            final PlainVerseViewHolder plainHolder = (PlainVerseViewHolder) holder;
            plainHolder.verseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedPosition != -1) {
                        selectedVerse = verses.get(selectedPosition).verseIndex;
                        notifyItemChanged(selectedPosition);
                    }
                    // Unlike card rows, plain rows log no analytics. Instead they broadcast
                    // "AdsRefresh" to local receivers.
                    Intent i = new Intent("AdsRefresh");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
                    if (activity != null && ((MainActivity) activity).getTextToSpeech() != null && ((MainActivity) activity).getTextToSpeech().isSpeaking()) {
                        ((MainActivity) activity).setCurrentPage(position);
                    } else {
                        activeDialog = new VerseDialog(activity, verses.get(position));
                        activeDialog.fragment = bibleFragment;
                        activeDialog.notifyEnabled = true;
                        activeDialog.show();

                    }

                    clickedVerse = verses.get(position).verseIndex;
                    selectedPosition = position;
                    notifyItemChanged(selectedPosition);

                }
            });
            Attempt verse = verses.get(position);

            plainHolder.verseText.setText((position+1)+". "+Html.fromHtml(verse.verseBody));

            if (bibleHelper.isBookmarked(verse)) {
                plainHolder.bookmarkIcon.setVisibility(View.VISIBLE);
                plainHolder.bookmarkIcon.setColorFilter(Color.parseColor("#4283FC"));
            } else {
                plainHolder.bookmarkIcon.setVisibility(View.GONE);
            }

            if (bibleHelper.hasNote(verse)) {
                plainHolder.noteIcon.setVisibility(View.VISIBLE);
            } else {
                plainHolder.noteIcon.setVisibility(View.GONE);
            }
            if (fontSize > 0) {
                plainHolder.verseText.setTextSize(fontSize);
            }

            if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4) {

                plainHolder.verseText.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            } else {

                plainHolder.verseText.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            }
            if (!fontColor.equalsIgnoreCase("")) {
                plainHolder.verseText.setTextColor(Color.parseColor(fontColor));
            }
            if (!backgroundColor.equalsIgnoreCase("")) {
                if (fontColor.equalsIgnoreCase("")) {
                    plainHolder.verseText.setTextColor(Color.BLACK);
                }
                if(activity!=null && ((MainActivity) activity).getTextToSpeech() != null && ((MainActivity) activity).getTextToSpeech().isSpeaking()){
                    if (position == speakingPosition){
                        plainHolder.verseContainer.setBackgroundColor(Color.YELLOW);
                    }else {
                        plainHolder.verseContainer.setBackgroundColor(Color.parseColor(backgroundColor));

                    }
                }else {
                    plainHolder.verseContainer.setBackgroundColor(Color.parseColor(backgroundColor));
                }
            } else {
                if(activity!=null && ((MainActivity) activity).getTextToSpeech() != null && ((MainActivity) activity).getTextToSpeech().isSpeaking()){
                    if (position == speakingPosition){
                        plainHolder.verseContainer.setBackgroundColor(Color.YELLOW);
                    }else {
                        plainHolder.verseContainer.setBackgroundColor(Color.WHITE);

                    }
                }else {
                    plainHolder.verseContainer.setBackgroundColor(Color.WHITE);
                }

                if (fontColor.equalsIgnoreCase("")) {
                    plainHolder.verseText.setTextColor(Color.BLACK);
                }
                plainHolder.bookmarkIcon.setColorFilter(Color.parseColor("#4283FC"));
            }
            String color = bibleHelper.getHighlightColor(verses.get(position),Integer.parseInt(SettingsStore.getInstance(activity).prefs.getString("bible_db_path","")));
            if (!color.isEmpty()) {
                plainHolder.verseText.setTextColor(Color.parseColor(color));
            } else if (!fontColor.isEmpty()) {
                plainHolder.verseText.setTextColor(Color.parseColor(fontColor));
            }

        } else {
            final ReadChapterViewHolder readChapterViewHolder = (ReadChapterViewHolder) holder;

            // Read state is kept per chapter, and the chapter's book and number are taken from the
            // first verse. An empty verse list makes this throw.
            if (bibleHelper.isChapterRead(verses.get(0).bookIndex, verses.get(0).chapterIndex)) {
                readChapterViewHolder.readButton.setText(activity.getResources().getString(R.string.label_un_mark_as_read));
                readChapterViewHolder.readButton.setBackgroundColor(activity.getResources().getColor(R.color.colorDarkGreen));
            } else {
                readChapterViewHolder.readButton.setText(activity.getResources().getString(R.string.label_mark_as_read));
                readChapterViewHolder.readButton.setBackgroundColor(activity.getResources().getColor(R.color.colorSecondaryText));
            }

            readChapterViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Read state is checked again at click time, so the toggle follows what is
                    // stored rather than the label last bound.
                    if (bibleHelper.isChapterRead(verses.get(0).bookIndex, verses.get(0).chapterIndex)) {
                        bibleHelper.deleteChapterRead(verses.get(0).bookIndex, verses.get(0).chapterIndex);
                        readChapterViewHolder.readButton.setText(activity.getResources().getString(R.string.label_mark_as_read));
                        readChapterViewHolder.readButton.setBackgroundColor(activity.getResources().getColor(R.color.colorSecondaryText));
                        if (listener != null) {
                            listener.onReadStateChanged(false);
                        }
                    } else {
                        // The dialog cannot be dismissed by cancelling or by tapping outside it.
                        // The chapter is marked as read when the dialog is shown, not when it is
                        // closed.
                        Dialog dialog = new ChapterReadDialog(activity, bibleHelper.getBookTitle(verses.get(0).bookIndex), verses.get(0).chapterIndex);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        bibleHelper.insertChapterRead(verses.get(0).bookIndex, verses.get(0).chapterIndex);
                        readChapterViewHolder.readButton.setText(activity.getResources().getString(R.string.label_un_mark_as_read));
                        readChapterViewHolder.readButton.setBackgroundColor(activity.getResources().getColor(R.color.colorDarkGreen));
                        if (listener != null) {
                            listener.onReadStateChanged(true);
                        }
                    }
                }
            });

        }
    }

    // App check this method to create verse row with card effect or without one
    @Override
    public int getItemViewType(int position) {
        // The extra item from getItemCount sits at index verses.size() and is always the footer.
        // Every other index uses card or plain rows, depending on the setting cached in the
        // constructor.
        if (position == verses.size()) {
            return viewTypeFooter;
        }else {
            if(cardEffect){
                return viewTypeCard;
            }else {
                return viewTypePlain;
            }

        }

    }

    // Inflates the layout for each view type and returns a view holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeCard) {
            // Inflating with a null parent means the parent's layout params are not applied to the
            // row's root view.
            View rowView = LayoutInflater.from(activity).inflate(R.layout.bible_list_item, null);

            return new CardVerseViewHolder(rowView);
        } else if(viewType == viewTypePlain){
            View rowView = LayoutInflater.from(activity).inflate(R.layout.bible_list_item_without_card, null);

            return new PlainVerseViewHolder(rowView);
        }else {
            View rowView = LayoutInflater.from(activity).inflate(R.layout.read_chapter, null);

            return new ReadChapterViewHolder(rowView);
        }


    }

    @Override
    public int getItemCount() {
        // The +1 is the read-chapter footer row. An empty list still shows a footer.
        return verses.size() + 1;
    }

    public void register(final VerseAdapter adapter) {

    }

    /** Redraws one row, e.g. to move the read-aloud mark. */
    public void updateItem(int position) {
        notifyItemChanged(position);
    }

    // ReadChapterViewHolder is the last row of the list. It contains a button
    // showing the read state of the chapter and a container that toggles it.
    public class ReadChapterViewHolder extends RecyclerView.ViewHolder {

        public TextView readButton;
        public LinearLayout container;

        public ReadChapterViewHolder(View v) {
            super(v);

            readButton = (TextView) v.findViewById(R.id.btnRead);
            container = (LinearLayout) v.findViewById(R.id.linearReadChapter);

        }
    }

    // CardVerseViewHolder: holds UI elements for verses rendered with a CardView.
    // It handles long-click and keeps references to the verse text, bookmark
    // icon and note icon so they can be updated per item.
    public class CardVerseViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public TextView verseText;
        public ImageView bookmarkIcon;
        public ImageView noteIcon;
        public CardView verseCard;

        public CardVerseViewHolder(View itemView) {
            super(itemView);
            verseText = (TextView) itemView.findViewById(R.id.sliderText);
            bookmarkIcon = (ImageView) itemView.findViewById(R.id.bookmarkImg);
            noteIcon = (ImageView) itemView.findViewById(R.id.imgNoteHighlight);
            verseCard =(CardView) itemView.findViewById(R.id.cardView);
            LinearLayout verseContainer =(LinearLayout) itemView.findViewById(R.id.linearVerseParent);
            verseCard.setOnLongClickListener(this);
            verseText.setTextAppearance(activity,android.R.style.TextAppearance_DeviceDefault_Medium);
        }

        @Override
        public boolean onLongClick(View view) {
            // getAdapterPosition may be NO_POSITION while a layout is pending. Returning true
            // means the long click is consumed.
            AdManager.shareVerses(activity,verses,null,null,null,getAdapterPosition());
            return true;
        }
    }

    // PlainVerseViewHolder: similar to Card holder but for a plain row display.
    // It keeps references to the UI elements of the row.
    public class PlainVerseViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public TextView verseText;
        public ImageView bookmarkIcon;
        public ImageView noteIcon;
        public LinearLayout verseContainer;

        public PlainVerseViewHolder(View itemView) {
            super(itemView);
            verseText = (TextView) itemView.findViewById(R.id.sliderText);
            bookmarkIcon = (ImageView) itemView.findViewById(R.id.bookmarkImg);
            noteIcon = (ImageView) itemView.findViewById(R.id.imgNoteHighlight);
            verseContainer =(LinearLayout) itemView.findViewById(R.id.linearVerseParent);
            verseContainer.setOnLongClickListener(this);
            verseText.setTextAppearance(activity,android.R.style.TextAppearance_DeviceDefault_Medium);
        }
        @Override
        public boolean onLongClick(View view) {
            AdManager.shareVerses(activity,verses,null,null,null,getAdapterPosition());
            return true;
        }
    }
    // Listener interface: the Activity passed to the constructor can implement this
    // to be notified when the reading state of the chapter changes.
    public interface ReadStateListener {
        void onReadStateChanged(boolean isRead);
    }

}
