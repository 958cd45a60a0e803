/*
 * Feeds a RecyclerView with word-search results, one row per entry in verses, and wires each row's
 * buttons to share, copy and menu actions. The constructor loads config rows and opens the
 * book-name database, then caches font preferences that onBindViewHolder applies on every bind.
 * getItemViewType marks some positions as ad rows, but those rows still show the verse at the same
 * index and only add a native ad frame, so the item count stays verses.size(). Both holder classes
 * play a bounce animation on a button tap and run the action when it ends, while a long press
 * shares at once. The field colorIndex is shared by all binds, so row backgrounds follow bind
 * order rather than position.
 */
package app.bookmark;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.galvitro.swahilibible.bibliatakatifu.R;

import app.ads.AdManager;
import app.analytics.events.AnalyticsLogger;
import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.ColorPalette;
import app.analytics.events.DeviceEventTracker;
import app.analytics.events.SettingsStore;
import app.dialog.ActionSheetBuilder;
import app.dialog2.ChapterSelectionDialog;
import app.quiz.model.Attempt;
import app.quiz.model.QuizConfig;
import app.storage.sqlite.BibleDbHelper;
import app.util.AnimationHelper;
import text.highlight.HighlightHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Positions index straight into verses for both view types, so whoever changes verses must notify
 * the adapter for getItemCount and the bound rows to stay in step.
 */
public class WordSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Only the first row is ever read, for nativeAdRow in getItemViewType and shareWebsiteUrl in
     * the copy action. When the list is empty, ad rows fall back to fixed positions and the copied
     * text gets an empty URL.
     */
    public ArrayList<QuizConfig> configRows = new ArrayList<>();
    /**
     * Passed to the highlighter on every bind, so assigning a new value here affects only rows
     * bound afterwards.
     */
    public String query;
    public Activity activity;
    /**
     * Passed to AnimationHelper.appendBookName wherever a bookIndex has to become a book name in a
     * header, title or copied text.
     */
    public BibleDatabaseHelper bibleHelper;
    /**
     * Handed to AdManager.loadNativeAd together with each ad frame.
     */
    public RecyclerView recyclerView;
    public List<Attempt> verses;
    public BibleDbHelper dbHelper;
    public SettingsStore prefs;
    /**
     * Read once in the constructor, so preference changes made later do not reach these fields. A
     * fontSize of 0 leaves the layout's text size.
     */
    public int fontSize, fontType;
    /**
     * An empty value keeps the layout's color. Any other value has to be a string Color.parseColor
     * accepts, or binding throws IllegalArgumentException.
     */
    public String fontColor;
    public FragmentManager fragmentManager;

    /**
     * Set only when the activity implements the listener, otherwise it stays null.
     */
    public ChapterSelectionDialog.ChapterSelectionListener callback;
    /**
     * Index into ColorPalette.paletteColors that goes up by one per bind in the palette branch and
     * wraps to 0 after the last entry. With a three-color palette, five binds use colors 0, 1, 2,
     * 0, 1 whatever positions they are for.
     */
    public int colorIndex;

    /**
     * Returned by getItemViewType. onCreateViewHolder builds an ad holder for any value other than
     * verseViewType.
     */
    public int verseViewType = 0;
    public int adViewType = 1;

    /**
     * The list reference is stored as given. The activity is kept for the adapter's whole life,
     * since inflation, resources, preferences and the database helpers all go through it.
     */
    public WordSearchAdapter(Activity activity, String query, List<Attempt> verseList, RecyclerView recyclerView, FragmentManager supportFragmentManager) {

        this.verses = verseList;
        this.query = query;
        this.activity = activity;
        this.recyclerView = recyclerView;

        fragmentManager = supportFragmentManager;

        // If checkDatabaseExists throws IOException, the error is only printed and
        // bibleHelper may be left unopened for later book-name lookups.
        try {

            // Shared instance from getInstance. Its getConfigs supplies the rows used for ad
            // spacing and the share URL.
            dbHelper = BibleDbHelper.getInstance(this.activity);

            configRows.clear();
            // The config list is replaced here. Later code reads configRows.get(0) for the copy text
            // and ad interval when the list is not empty.
            configRows = dbHelper.getConfigs();

            bibleHelper = new BibleDatabaseHelper(this.activity);
            // The existence check runs before openDatabase. If it throws, openDatabase is skipped
            // and bibleHelper stays constructed but unopened.
            bibleHelper.checkDatabaseExists();
            bibleHelper.openDatabase();

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Only the activity is checked. Any other caller leaves callback null.
        if (this.activity instanceof ChapterSelectionDialog.ChapterSelectionListener) {
            callback = (ChapterSelectionDialog.ChapterSelectionListener) this.activity;
        }

        // Missing keys give 0, 0 and an empty string. Size 0 skips setTextSize and an empty color
        // skips setTextColor in onBindViewHolder.
        prefs = SettingsStore.getInstance(this.activity);
        fontSize = prefs.prefs.getInt("font_size_key", 0);
        fontType = prefs.prefs.getInt("font_type_key", 0);
        fontColor = prefs.prefs.getString("font_color_key", "");
        // The background color is read but not applied here
        prefs.prefs.getString("font_background_color_key", "");

    }

    /**
     * Holder for plain verse rows. It finds its views once and registers itself as click listener
     * for the three buttons and the content text, and as long-click listener for the content. As
     * an inner class it reads the adapter's activity, verses, configRows and bibleHelper directly.
     */
    public class VerseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView bookName;
        public TextView content;
        public CardView cardView;
        public TextView shareButton;
        public TextView readButton;
        public TextView copyButton;
        public LinearLayout searchLayout;
        public LinearLayout searchParentLayout;

        public VerseViewHolder(View itemView) {
            super(itemView);

            bookName = itemView.findViewById(R.id.bookName);
            content = itemView.findViewById(R.id.content);
            cardView = itemView.findViewById(R.id.cardView);

            shareButton = itemView.findViewById(R.id.shareBtn);
            readButton = itemView.findViewById(R.id.readBtn);
            copyButton = itemView.findViewById(R.id.copyBtn);

            searchLayout = itemView.findViewById(R.id.linearSearch);
            searchParentLayout = itemView.findViewById(R.id.linearSearchParent);

            // Only the three button labels get Georgia.ttf here. bookName and content get the
            // user's font in onBindViewHolder.
            AnimationHelper.applyFont(activity, "Georgia.ttf", readButton);
            AnimationHelper.applyFont(activity, "Georgia.ttf", copyButton);
            AnimationHelper.applyFont(activity, "Georgia.ttf", shareButton);

            shareButton.setOnClickListener(VerseViewHolder.this);
            readButton.setOnClickListener(VerseViewHolder.this);
            copyButton.setOnClickListener(VerseViewHolder.this);

            content.setOnClickListener(VerseViewHolder.this);
            content.setOnLongClickListener(VerseViewHolder.this);
        }

        @Override
        public void onClick(View view) {

            Animation anim;

            // Each button plays the bounce animation and does its work in onAnimationEnd, so the
            // action follows the animation. A tap on the content text opens the menu at once,
            // without animation.
            switch (view.getId()) {

                case R.id.shareBtn:

                    anim = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    // The values 0.2 and 20 are passed with every button animation in both
                    // holders.
                    AnimationHelper.applyBounce(0.2, 20, anim);

                    shareButton.startAnimation(anim);

                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            AnalyticsLogger logger = new AnalyticsLogger(activity);
                            // getAdapterPosition is read when the animation ends, not at the tap,
                            // so it gives the row's position at that later moment.
                            String text = verses.get(getAdapterPosition()).verseBody;
                            // The reference is chapterIndex, then ":", then verseIndex + 1.
                            StringBuilder reference = new StringBuilder();
                            AnimationHelper.appendNumber(verses.get(getAdapterPosition()).chapterIndex, 1, reference, ":");
                            // For a verseIndex of 15, the reference ends in 16.
                            logger.logVerseShareClicked(text, reference.append(verses.get(getAdapterPosition()).verseIndex + 1).toString());

                            // The Flurry session is opened and closed only around this one event,
                            // and only when a non-empty flurry_id is stored. The AnalyticsLogger
                            // call above runs either way.
                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {

                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);

                                DeviceEventTracker eventTracker = new DeviceEventTracker(activity);
                                String eventText = verses.get(getAdapterPosition()).verseBody;
                                StringBuilder eventReference = new StringBuilder();
                                AnimationHelper.appendNumber(verses.get(getAdapterPosition()).chapterIndex, 1, eventReference, ":");
                                // The event gets the same text and reference as the logger call
                                // above, built a second time.
                                eventTracker.sendVerseShareEvent(eventText, eventReference.append(verses.get(getAdapterPosition()).verseIndex + 1).toString());

                                FlurryAgent.onEndSession(activity);

                            }

                            //Actually Share The Bible Verse
                            AdManager.shareVerses(activity, verses, null, null, null, getAdapterPosition());

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;

                case R.id.content:

                    // No animation on this path, so the position is read at the tap itself.
                    showOptionsDialog(verses.get(getAdapterPosition()), getAdapterPosition());

                    break;

                case R.id.readBtn:

                    anim = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20, anim);

                    readButton.startAnimation(anim);

                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // The read button leads to the same menu as tapping the content, only
                            // after its animation.
                            showOptionsDialog(verses.get(getAdapterPosition()), getAdapterPosition());

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;

                case R.id.copyBtn:

                    anim = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20, anim);

                    copyButton.startAnimation(anim);

                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // The reference here is bookIndex, ':' and chapterIndex with no
                            // offset, so bookIndex 0 and chapterIndex 3 give "0:3". This differs
                            // from the chapter:verse form used for sharing.
                            new AnalyticsLogger(activity).logVerseNotesClicked(verses.get(getAdapterPosition()).verseBody,
                                    (verses.get(getAdapterPosition()).bookIndex) + ":" + (verses.get(getAdapterPosition()).chapterIndex));

                            // Same flurry_id gate and single-event session as the share path.
                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {

                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);

                                DeviceEventTracker eventTracker = new DeviceEventTracker(activity);
                                eventTracker.sendVerseCopyEvent(verses.get(getAdapterPosition()).verseBody,
                                        (verses.get(getAdapterPosition()).bookIndex) + ":" + (verses.get(getAdapterPosition()).chapterIndex));

                                FlurryAgent.onEndSession(activity);

                            }

                            //Actually Copy The Bible Verse
                            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            // The clipboard text is built as book name, chapter and verse, a blank
                            // line, the verse body, a blank line, the app name with the fixed
                            // version "1.0", a blank line, and then whatever appendPreference adds
                            // for shareShortURL, whose default is empty.
                            StringBuilder builder = new StringBuilder();
                            AnimationHelper.appendBookName(bibleHelper, verses.get(getAdapterPosition()).bookIndex, builder, " ");
                            AnimationHelper.appendNumber(verses.get(getAdapterPosition()).chapterIndex, 1, builder, ":");
                            AnimationHelper.appendNumber(verses.get(getAdapterPosition()).verseIndex, 1, builder, "\n\n");
                            builder.append(verses.get(getAdapterPosition()).verseBody);
                            builder.append("\n\n");
                            builder.append(activity.getResources().getString(R.string.app_name));
                            builder.append(" v");
                            builder.append("1.0");
                            builder.append("\n\n");
                            AnimationHelper.appendPreference(SettingsStore.getInstance(activity).prefs, "shareShortURL", "", builder, "\n\n");
                            // When configRows is empty, the empty string is passed instead, so
                            // get(0) is never reached on an empty list. The Toast follows whatever
                            // copyToClipboard does.
                            AnimationHelper.copyToClipboard(builder, configRows.isEmpty() ? "" : configRows.get(0).shareWebsiteUrl, "label", clipboardManager);

                            Toast.makeText(activity, activity.getResources().getString(R.string.content_copied),
                                    Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;

            }

        }

        /**
         * Shares right away, with no animation or analytics. Returning true consumes the long
         * press, so the content's click listener does not also open the menu.
         */
        @Override
        public boolean onLongClick(View v) {

            AdManager.shareVerses(activity, verses, null, null,
                    null, getAdapterPosition());

            return true;
        }

    }


    /**
     * Used for ad rows. It has the same views, listeners and actions as VerseViewHolder, plus
     * adFrame for the native ad. Because the two classes repeat the same code, a change in
     * behavior has to be made in both.
     */
    public class AdViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView bookName;
        public TextView content;
        public CardView cardView;
        public TextView shareButton;
        public TextView readButton;
        public TextView copyButton;
        public LinearLayout searchLayout;
        public LinearLayout searchParentLayout;
        public FrameLayout adFrame;

        public AdViewHolder(View itemView) {
            super(itemView);

            bookName = itemView.findViewById(R.id.bookName);
            content = itemView.findViewById(R.id.content);
            cardView = itemView.findViewById(R.id.cardView);

            shareButton = itemView.findViewById(R.id.shareBtn);
            readButton = itemView.findViewById(R.id.readBtn);
            copyButton = itemView.findViewById(R.id.copyBtn);

            searchLayout = itemView.findViewById(R.id.linearSearch);
            searchParentLayout = itemView.findViewById(R.id.linearSearchParent);
            // Exists only in the ad layout. onBindViewHolder shows or hides it on every bind.
            adFrame = itemView.findViewById(R.id.frameNativeAd);

            AnimationHelper.applyFont(activity, "Georgia.ttf", readButton);
            AnimationHelper.applyFont(activity, "Georgia.ttf", copyButton);
            AnimationHelper.applyFont(activity, "Georgia.ttf", shareButton);

            shareButton.setOnClickListener(AdViewHolder.this);
            readButton.setOnClickListener(AdViewHolder.this);
            copyButton.setOnClickListener(AdViewHolder.this);

            content.setOnClickListener(AdViewHolder.this);
            content.setOnLongClickListener(AdViewHolder.this);

        }


        @Override
        public void onClick(View view) {

            Animation anim;

            // Same dispatch as VerseViewHolder.onClick. Button actions wait for the animation, and
            // a content tap opens the menu at once.
            switch (view.getId()) {

                case R.id.shareBtn:

                    anim = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20, anim);

                    shareButton.startAnimation(anim);

                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            AnalyticsLogger logger = new AnalyticsLogger(activity);
                            // The position is again read when the animation ends. The reference
                            // ends in verseIndex + 1.
                            String text = verses.get(getAdapterPosition()).verseBody;
                            StringBuilder reference = new StringBuilder();
                            AnimationHelper.appendNumber(verses.get(getAdapterPosition()).chapterIndex, 1, reference, ":");
                            logger.logVerseShareClicked(text, reference.append(verses.get(getAdapterPosition()).verseIndex + 1).toString());

                            // Flurry runs only when flurry_id is non-empty, with the session
                            // limited to this event.
                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {

                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);

                                DeviceEventTracker eventTracker = new DeviceEventTracker(activity);
                                String eventText = verses.get(getAdapterPosition()).verseBody;
                                StringBuilder eventReference = new StringBuilder();
                                AnimationHelper.appendNumber(verses.get(getAdapterPosition()).chapterIndex, 1, eventReference, ":");
                                eventTracker.sendVerseShareEvent(eventText, eventReference.append(verses.get(getAdapterPosition()).verseIndex + 1).toString());

                                FlurryAgent.onEndSession(activity);

                            }

                            //Actually Share The Bible Verse
                            AdManager.shareVerses(activity, verses, null, null, null, getAdapterPosition());

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;

                case R.id.content:

                    showOptionsDialog(verses.get(getAdapterPosition()), getAdapterPosition());

                    break;

                case R.id.readBtn:

                    anim = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20, anim);

                    readButton.startAnimation(anim);

                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            showOptionsDialog(verses.get(getAdapterPosition()), getAdapterPosition());

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;

                case R.id.copyBtn:

                    anim = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20, anim);

                    copyButton.startAnimation(anim);

                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // The reference is bookIndex:chapterIndex with no offset, as in the
                            // verse holder's copy path.
                            new AnalyticsLogger(activity).logVerseNotesClicked(verses.get(getAdapterPosition()).verseBody,
                                    (verses.get(getAdapterPosition()).bookIndex) + ":" + (verses.get(getAdapterPosition()).chapterIndex));

                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {

                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);

                                DeviceEventTracker eventTracker = new DeviceEventTracker(activity);
                                eventTracker.sendVerseCopyEvent(verses.get(getAdapterPosition()).verseBody,
                                        (verses.get(getAdapterPosition()).bookIndex) + ":" + (verses.get(getAdapterPosition()).chapterIndex));

                                FlurryAgent.onEndSession(activity);

                            }

                            //Actually Copy The Bible Verse
                            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            StringBuilder builder = new StringBuilder();
                            // Same clipboard layout as the verse holder: header, body, app name
                            // with "1.0", then the shareShortURL preference.
                            AnimationHelper.appendBookName(bibleHelper, verses.get(getAdapterPosition()).bookIndex, builder, " ");
                            AnimationHelper.appendNumber(verses.get(getAdapterPosition()).chapterIndex, 1, builder, ":");
                            AnimationHelper.appendNumber(verses.get(getAdapterPosition()).verseIndex, 1, builder, "\n\n");
                            builder.append(verses.get(getAdapterPosition()).verseBody);
                            builder.append("\n\n");
                            builder.append(activity.getResources().getString(R.string.app_name));
                            builder.append(" v");
                            builder.append("1.0");
                            builder.append("\n\n");
                            AnimationHelper.appendPreference(SettingsStore.getInstance(activity).prefs, "shareShortURL", "", builder, "\n\n");
                            // Falls back to an empty URL when no config rows were loaded.
                            AnimationHelper.copyToClipboard(builder, configRows.isEmpty() ? "" : configRows.get(0).shareWebsiteUrl, "label", clipboardManager);

                            Toast.makeText(activity, activity.getResources().getString(R.string.content_copied),
                                    Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;

            }

        }

        /**
         * Shares immediately and returns true so no click follows the long press.
         */
        @Override
        public boolean onLongClick(View v) {

            AdManager.shareVerses(activity, verses, null, null,
                    null, getAdapterPosition());

            return true;
        }

    }


    /**
     * Opens an action sheet whose title is the verse text, a blank line, and then the book and
     * reference with verseIndex + 1.
     */
    public final void showOptionsDialog(final Attempt verse, final int position) {

        // Fixed English labels in this order. VerseMenuListener, built with this adapter, the
        // position and the verse, handles the choice, so reordering these labels has to match that
        // class.
        ArrayList<String> menuItems = new ArrayList<>();
        menuItems.add("Read Full Chapter");
        menuItems.add("Share As Text");
        menuItems.add("Share As Image");
        menuItems.add("Copy");

        ActionSheetBuilder builder = new ActionSheetBuilder(activity, menuItems);
        StringBuilder contentBuilder = new StringBuilder();
        // The title is read from verses at position, not from the verse argument. Both refer to
        // the same row when called from the holders.
        contentBuilder.append(verses.get(position).verseBody);
        contentBuilder.append("\n\n");
        AnimationHelper.appendBookName(bibleHelper, verses.get(position).bookIndex, contentBuilder, " ");
        AnimationHelper.appendNumber(verses.get(position).chapterIndex, 1, contentBuilder, ":");
        contentBuilder.append(verses.get(position).verseIndex + 1);

        // The title color is fixed black, whatever night_mode or the stored font color is.
        builder.setTitle(contentBuilder.toString())
                .setCancelText(activity.getResources().getString(R.string.btn_cancel))
                .setTitleColor(Color.BLACK)
                .setItemTextColor(activity.getResources().getColor(R.color.colorPrimary))
                .setCancelTextColor(activity.getResources().getColor(R.color.colorPrimary))
                .show(new VerseMenuListener(this, position, verse));

    }

    @Override
    public int getItemViewType(int position) {

        // With a config row, the first ad is at nativeAdRow - 2, and later ads are at positions
        // past nativeAdRow whose remainder modulo nativeAdRow - 1 is 3. For nativeAdRow 8, ads
        // fall at 6, then 10, 17, 24 and on in steps of 7. Position 0 is always a verse row.
        if(configRows.size() > 0){

            if (position != 0 && position == configRows.get(0).nativeAdRow - 2){

                //Ad View//
                return adViewType;

            } else {

                if (position != 0 && position > configRows.get(0).nativeAdRow && position % (configRows.get(0).nativeAdRow - 1) == 3){
                    //Ad View//
                    return adViewType;
                }

                //Verse View//
                return verseViewType;
            }

        } else{

            // Without config rows the layout is fixed: position 3, then positions above 5 with
            // remainder 3 modulo 4, that is 7, 11, 15 and so on. This matches the config branch
            // with nativeAdRow set to 5.
            if (position != 0 && position == 3){
                //Ad View//
                return adViewType;
            } else {

                if (position != 0 && position > 5 && position % 4 == 3){
                    //Ad View//
                    return adViewType;
                }

                //Verse View//
                return verseViewType;
            }

        }

    }

    /**
     * The layout is chosen only by viewType. Both layouts must contain every id the holders look
     * up, or their constructors fail when they call methods on the null views.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rowView;

        if (viewType == verseViewType) {

            rowView = LayoutInflater.from(activity).inflate(R.layout.word_search_item, null);

            return new VerseViewHolder(rowView);

        } else {

            rowView = LayoutInflater.from(activity).inflate(R.layout.word_search_item_ad, null);

            return new AdViewHolder(rowView);
        }

    }

    /**
     * Both branches bind the verse at position in the same way, and the ad branch then shows or
     * hides a native ad. Padding, background and ad visibility are set in both arms of their ifs,
     * so a reused holder never keeps a previous row's values for them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == verseViewType) {

            final VerseViewHolder verseHolder = (VerseViewHolder) holder;
            Attempt verse = verses.get(position);
            TextView bookName = verseHolder.bookName;

            StringBuilder contentBuilder = new StringBuilder();
            // contentBuilder and bookName go to appendNumberToView. This method never sets the
            // bookName text itself.
            AnimationHelper.appendBookName(bibleHelper, verse.bookIndex, contentBuilder, " ");
            AnimationHelper.appendNumber(verse.chapterIndex, 1, contentBuilder, ":");
            AnimationHelper.appendNumberToView(verse.verseIndex, 1, contentBuilder, bookName);

            // A stored size of 0, the default, leaves the layout's text size unchanged.
            if (fontSize > 0) {

                verseHolder.bookName.setTextSize(fontSize);
                verseHolder.content.setTextSize(fontSize);

            }

            // The asset-or-file choice re-reads font_type_key instead of the cached fontType.
            // Values under 4 load font_style_key from the app assets, and 4 and up treat it as a
            // file path. Georgia.ttf is used when font_style_key is unset.
            if (fontType > -1) {

                if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4) {

                    verseHolder.bookName.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
                    verseHolder.content.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));

                } else {

                    verseHolder.bookName.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
                    verseHolder.content.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));

                }

            }

            // parseColor runs on every bind for both views, so a malformed stored color fails at
            // the first bind.
            if (!fontColor.isEmpty()) {

                verseHolder.bookName.setTextColor(Color.parseColor(fontColor));
                verseHolder.content.setTextColor(Color.parseColor(fontColor));

            }

            // A false night_mode paints the row black. True, the default, takes the next palette
            // color, so a row scrolled back into view can come back with a different color.
            if (!SettingsStore.getInstance(activity).prefs.getBoolean("night_mode", true)) {

                verseHolder.searchLayout.setBackgroundColor(Color.BLACK);
                verseHolder.cardView.setCardBackgroundColor(Color.BLACK);

            } else {

                verseHolder.searchLayout.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
                verseHolder.cardView.setCardBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));

                if ((ColorPalette.paletteColors.length - 1) == colorIndex) {

                    colorIndex = 0;

                } else {

                    colorIndex = colorIndex + 1;

                }

            }

            // verseBody is parsed as HTML, so markup in it becomes styling, not visible text.
            verseHolder.content.setText(Html.fromHtml(verses.get(position).verseBody));

            // A fresh highlighter is made on every bind, with yellow background and red text
            // spans. It is given only this row's content view, after the text is set, so it works
            // on the text just bound.
            HighlightHelper highlighter = new HighlightHelper();
            highlighter.backgroundSpan = new BackgroundColorSpan(Color.YELLOW);
            highlighter.foregroundSpan = new ForegroundColorSpan(Color.RED);

            if (verseHolder.content instanceof TextView && !highlighter.textViews.contains(verseHolder.content)) {
                highlighter.textViews.add(verseHolder.content);
            }
            highlighter.highlight(query, HighlightHelper.finder);

            // The last row gets 150 px of bottom padding. The else sets it back to 0, because a
            // holder that was once bound last can be reused for any other row.
            if (position == verses.size() - 1) {

                verseHolder.searchParentLayout.setPadding(0, 0, 0, 150);

            } else {

                verseHolder.searchParentLayout.setPadding(0, 0, 0, 0);
            }

        } else {

            // Ad rows still show the verse at this position. The code below repeats the verse
            // branch and then handles the ad frame.
            final AdViewHolder adRowHolder = (AdViewHolder) holder;
            Attempt verse = verses.get(position);
            TextView bookName = adRowHolder.bookName;

            StringBuilder contentBuilder = new StringBuilder();
            AnimationHelper.appendBookName(bibleHelper, verse.bookIndex, contentBuilder, " ");
            AnimationHelper.appendNumber(verse.chapterIndex, 1, contentBuilder, ":");
            AnimationHelper.appendNumberToView(verse.verseIndex, 1, contentBuilder, bookName);

            if (fontSize > 0) {

                adRowHolder.bookName.setTextSize(fontSize);
                adRowHolder.content.setTextSize(fontSize);

            }

            if (fontType > -1) {

                if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4) {

                    adRowHolder.bookName.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
                    adRowHolder.content.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));

                } else {

                    adRowHolder.bookName.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
                    adRowHolder.content.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));

                }

            }

            if (!fontColor.isEmpty()) {

                adRowHolder.bookName.setTextColor(Color.parseColor(fontColor));
                adRowHolder.content.setTextColor(Color.parseColor(fontColor));

            }

            if (!SettingsStore.getInstance(activity).prefs.getBoolean("night_mode", true)) {

                adRowHolder.searchLayout.setBackgroundColor(Color.BLACK);
                adRowHolder.cardView.setCardBackgroundColor(Color.BLACK);

            } else {

                adRowHolder.searchLayout.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
                adRowHolder.cardView.setCardBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));

                if ((ColorPalette.paletteColors.length - 1) == colorIndex) {

                    colorIndex = 0;

                } else {

                    colorIndex = colorIndex + 1;

                }

            }

            // HTML in verseBody is rendered, and the highlighter then works on that text.
            adRowHolder.content.setText(Html.fromHtml(verses.get(position).verseBody));

            HighlightHelper highlighter = new HighlightHelper();
            highlighter.backgroundSpan = new BackgroundColorSpan(Color.YELLOW);
            highlighter.foregroundSpan = new ForegroundColorSpan(Color.RED);

            if (adRowHolder.content instanceof TextView && !highlighter.textViews.contains(adRowHolder.content)) {
                highlighter.textViews.add(adRowHolder.content);
            }
            highlighter.highlight(query, HighlightHelper.finder);

            // Padding is reset in the else for the same reuse reason as in the verse branch.
            if (position == verses.size() - 1) {

                adRowHolder.searchParentLayout.setPadding(0, 0, 0, 150);

            } else {

                adRowHolder.searchParentLayout.setPadding(0, 0, 0, 0);
            }

            // Online state is checked on every bind. Offline rows hide the frame with GONE so it
            // takes no space, and the VISIBLE in the other arm undoes that for reused holders.
            if (AdManager.isOnline(activity)) {

                adRowHolder.adFrame.setVisibility(View.VISIBLE);
                adRowHolder.adFrame.setPadding(20, 15, 20, 15);

                // Called on every bind of an ad row with the frame, the value 2 and the list, so
                // scrolling an ad row back into view requests a native ad again.
                AdManager.loadNativeAd(activity, adRowHolder.adFrame, 2, recyclerView);

            } else {

                adRowHolder.adFrame.setVisibility(View.GONE);

            }

        }

    }

    /**
     * Counts only verses. Ad rows change the layout of a verse position instead of adding rows, so
     * onBindViewHolder uses position as an index without any shift.
     */
    @Override
    public int getItemCount() {

        return verses.size();
    }

}
