/*
 * Shows a list of Bible quote items in a RecyclerView and picks one of four row layouts for each
 * position: card or plain, each with or without a native ad frame. The constructor loads the
 * config rows and caches display preferences. getItemViewType uses the first config row and the
 * card_effect preference to decide which positions carry an ad. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills in the reference, text, fonts, colors and ad. Each
 * holder wires the same actions: a tap on the content opens an action sheet, a long press shares,
 * and the copy, share and image buttons bounce before acting, while the shared colorIndex cursor
 * cycles row backgrounds through ColorPalette.paletteColors.
 */
package app.bookmark;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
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
import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.analytics.events.AnalyticsLogger;
import app.analytics.events.DeviceEventTracker;
import app.analytics.events.SettingsStore;
import app.dialog.ActionSheetBuilder;
import app.quiz.model.Article;
import app.quiz.model.QuizConfig;
import app.storage.sqlite.BibleDbHelper;
import app.ui.fragments.VerseImageFragment;
import app.util.AnimationHelper;
import app.analytics.events.ColorPalette;

/**
 * Every position maps to one entry of quotesList, ad rows included. An ad row shows its quote and
 * the ad frame together, so no position is given up to an ad and getItemCount needs no adjustment.
 */
public class QuotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference as passed to the constructor. Item counts, binds and every click handler
     * read it directly at the holder's current adapter position, so changes to the list need the
     * usual RecyclerView notify calls before those positions line up again.
     */
    public List<Article> quotesList;
    /**
     * Only passed on to AdManager.loadNativeAd, next to the ad frame, when an ad row is bound.
     */
    public RecyclerView recyclerView;
    public FragmentManager fragmentManager;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. Both of those send any code other than 1, 2 or 3 to the plain ad layout
     * and holder, so the four values must stay distinct for the casts in onBindViewHolder to hold.
     */
    public int viewTypeCard = 1, viewTypePlain = 2, viewTypeAd = 3, viewTypePlainAd = 4;
    public Context context;
    public BibleDbHelper dbHelper;
    /**
     * Starts as an empty list, so getItemViewType and the copy handlers still have a list to test
     * when loading in the constructor fails. Only the entry at index 0 is ever read, for
     * nativeAdRow and shareWebsiteUrl.
     */
    public ArrayList<QuizConfig> configRows = new ArrayList<>();
    /**
     * Chooses card layouts over plain ones in getItemViewType. It is set only by loadSettings, so
     * a changed preference takes effect only after loadSettings runs again.
     */
    public boolean cardEffect;
    /**
     * Text color string from font_color_key. Empty means the layout's own colors stay; any other
     * value goes through Color.parseColor on every bind.
     */
    public String fontColor;
    /**
     * colorIndex is the palette slot for the next row background and moves forward on each bind
     * while night_mode is true, wrapping to 0 after the last entry. fontSize is the message size
     * in sp, where 0 leaves the layout's size in place.
     */
    public int colorIndex, fontSize;
    public SettingsStore settings;

    /**
     * Initialize the dataset of the Adapter
     *
     * @param quotesList contains Quotes details
     */
    public QuotesAdapter(Context context, List<Article> quotesList, RecyclerView recyclerView, FragmentManager fManager) {
        this.quotesList = quotesList;
        this.context = context;
        this.recyclerView = recyclerView;
        this.fragmentManager = fManager;
        // settings must be assigned before loadSettings runs at the end of the constructor,
        // because loadSettings reads all its values from settings.prefs.
        settings = SettingsStore.getInstance(context);

        // If loading the database or the config list throws, configRows stays the empty list created
        // with the field. getItemViewType then falls back to the fixed ad spacing.
        try {
            dbHelper = BibleDbHelper.getInstance(context);
            configRows.clear();
            // The list returned by getConfigs replaces the field's list outright, so it is this
            // returned list that later index 0 reads use.
            configRows = dbHelper.getConfigs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last so fontSize, fontColor and cardEffect are cached before the RecyclerView first
        // asks getItemViewType for a layout.
        loadSettings();
    }

    /**
     * Holder for a plain quote row without a card or ad. The constructor looks up the views and
     * registers this holder as the click listener for the three buttons and the content area. It
     * registers the long-click listener on the content area only, so one onClick handles all four
     * views by switching on the view id.
     */
    public class NoCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView headingText, messageText, copyButton, imageButton, shareButton;
        public LinearLayout quotesLayout, quotesParent, contentLayout;

        public NoCardHolder(View view) {
            super(view);
            headingText = (TextView) view.findViewById(R.id.sliderHeading);
            messageText = (TextView) view.findViewById(R.id.sliderMessage);
            quotesLayout = (LinearLayout) view.findViewById(R.id.linearQuotes);
            quotesParent = (LinearLayout) view.findViewById(R.id.linearQuotesParent);

            contentLayout = (LinearLayout) view.findViewById(R.id.linearContent);
            copyButton = (TextView) view.findViewById(R.id.copyBtn);
            imageButton = (TextView) view.findViewById(R.id.imageBtn);
            shareButton = (TextView) view.findViewById(R.id.shareBtn);

            copyButton.setOnClickListener(this);
            imageButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

            // The content area gets both listeners: a tap opens the share action sheet, and a long
            // press shares at once without the sheet.
            contentLayout.setOnClickListener(this);
            contentLayout.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // Shares the quote at the holder's current adapter position. The three null arguments
            // go to AdManager.shareVerses as they are, with the whole list and the index.
            AdManager.shareVerses(context, null, null, null, quotesList, getAdapterPosition());
            // Returning true consumes the long press, so the tap handler does not also fire for
            // the same gesture.
            return true;
        }

        @Override
        public void onClick(View view) {
            Animation anim;
            // Each button case starts its bounce animation first and does its real work in
            // onAnimationEnd, so copying, sharing or opening the image dialog happens only after
            // the animation has finished. The content case acts at once without animation.
            switch (view.getId()) {
                case R.id.linearContent:
                    // getAdapterPosition is read at tap time, so the item passed to showShareMenu
                    // matches the row's current place in quotesList.
                    showShareMenu(quotesList.get(getAdapterPosition()), getAdapterPosition());
                    break;
                case R.id.copyBtn:
                    anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
                    // A fresh animation is loaded for each tap and shaped by
                    // AnimationHelper.applyBounce with 0.2 and 20.0 before it starts. Every button
                    // in all four holders uses these same two values.
                    AnimationHelper.applyBounce(0.2, 20.0, anim);
                    copyButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The AnalyticsLogger record is made on every copy. The second event
                            // below is sent only when a flurry_id preference is stored and not
                            // empty.
                            AnalyticsLogger aLogger = new AnalyticsLogger(context);
                            // The reference string is built the same way as the row heading. For
                            // book John, chapter 3 and verse 16 it reads John 3:16.
                            aLogger.logVerseNotesClicked(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                            // The device event is wrapped in its own FlurryAgent session start and
                            // end, so each copy opens and closes a session around that single
                            // event.
                            if (!SettingsStore.getInstance(context).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(context).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(context);
                                new DeviceEventTracker(context).sendVerseCopyEvent(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                                FlurryAgent.onEndSession(context);
                            }
                            // Reached only after both analytics steps, so the clipboard is written
                            // as the last step before the toast.
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            StringBuilder copy = new StringBuilder();
                            // The copied text is built in this order: reference line, quote text, app
                            // name with "v1.0", shareShortURL and then the first config entry's
                            // shareWebsiteUrl. Each part is separated by a blank line.
                            copy.append(quotesList.get(getAdapterPosition()).quoteBook).append(" ").append(quotesList.get(getAdapterPosition()).quoteChapter).append(":").append(quotesList.get(getAdapterPosition()).quoteVerse).append("\n\n").append(quotesList.get(getAdapterPosition()).quoteText).append("\n\n").append(context.getResources().getString(R.string.app_name)).append(" v").append("1.0").append("\n\n");
                            copy.append(SettingsStore.getInstance(context).prefs.getString("shareShortURL", "")).append("\n\n");
                            // With no config entry in configRows, the shareWebsiteUrl is left out.
                            copy.append(configRows.isEmpty() ? "" : configRows.get(0).shareWebsiteUrl);
                            // The string label is only a description attached to the clip; the
                            // pasted text is the StringBuilder content.
                            ClipData clip = ClipData.newPlainText("label", copy);
                            // setPrimaryClip replaces whatever the clipboard held before with this
                            // one plain text clip.
                            clipboard.setPrimaryClip(clip);
                            // The toast text comes from the quote_copied resource, so it follows
                            // the device language resources.
                            Toast.makeText(context, context.getResources().getString(R.string.quote_copied), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.shareBtn:
                    anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20.0, anim);
                    shareButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The share button logs through logVerseShareClicked and, with a
                            // flurry_id set, sendVerseShareEvent. This matches the copy branch's
                            // two-level logging, and then it hands off to the same
                            // AdManager.shareVerses call that a long press uses.
                            AnalyticsLogger aLogger = new AnalyticsLogger(context);
                            aLogger.logVerseShareClicked(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                            if (!SettingsStore.getInstance(context).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(context).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(context);
                                new DeviceEventTracker(context).sendVerseShareEvent(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                                FlurryAgent.onEndSession(context);
                            }
                            // Unlike a long press, this call comes only after the bounce animation
                            // and the two analytics steps.
                            AdManager.shareVerses(context, null, null, null, quotesList, getAdapterPosition());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.imageBtn:
                    anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20.0, anim);
                    imageButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Opens VerseImageFragment as a dialog. Its arguments are the quote
                            // item under quotesModel, an empty imagePath and fromScreen 1, so
                            // these keys must match what the fragment reads from its arguments.
                            VerseImageFragment imageFragment = new VerseImageFragment();
                            Bundle bundle = new Bundle();
                            // putSerializable takes a Serializable, so Article has to implement it
                            // for this line to compile. The item travels in the Bundle rather than
                            // as a position.
                            bundle.putSerializable("quotesModel", quotesList.get(getAdapterPosition()));
                            bundle.putString("imagePath", "");
                            bundle.putInt("fromScreen", 1);
                            imageFragment.setArguments(bundle);
                            // Casting context to MainActivity means the adapter must be built with
                            // that activity as its Context; any other Context throws
                            // ClassCastException here. The empty tag gives the dialog no distinct
                            // name in the fragment manager.
                            imageFragment.show(((MainActivity) context).getSupportFragmentManager(), "");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
            }

        }
    }

    /**
     * Plain quote row that also has a native ad frame, used for viewTypePlainAd. Its click and
     * long-click handling is the same as the other three holders, so a change to one holder's
     * actions has to be repeated in each of them.
     */
    public class NoCardAdHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView headingText, messageText, copyButton, imageButton, shareButton;
        public LinearLayout quotesLayout, quotesParent, contentLayout;
        public FrameLayout adFrame;

        public NoCardAdHolder(View view) {
            super(view);
            headingText = (TextView) view.findViewById(R.id.sliderHeading);
            messageText = (TextView) view.findViewById(R.id.sliderMessage);
            quotesLayout = (LinearLayout) view.findViewById(R.id.linearQuotes);
            quotesParent = (LinearLayout) view.findViewById(R.id.linearQuotesParent);
            // adFrame is shown or hidden by onBindViewHolder according to AdManager.isOnline each
            // time the row is bound.
            adFrame = (FrameLayout) view.findViewById(R.id.frameNativeAd);

            contentLayout = (LinearLayout) view.findViewById(R.id.linearContent);
            copyButton = (TextView) view.findViewById(R.id.copyBtn);
            imageButton = (TextView) view.findViewById(R.id.imageBtn);
            shareButton = (TextView) view.findViewById(R.id.shareBtn);

            copyButton.setOnClickListener(this);
            imageButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

            contentLayout.setOnClickListener(this);
            contentLayout.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // Long press goes straight to sharing, with no animation and no analytics event,
            // unlike the share button.
            AdManager.shareVerses(context, null, null, null, quotesList, getAdapterPosition());
            return true;
        }

        @Override
        public void onClick(View view) {
            Animation anim;
            switch (view.getId()) {
                case R.id.linearContent:
                    // Passes both the item and its position. showShareMenu builds its title from
                    // quotesList at that position and hands both values to its menu handler.
                    showShareMenu(quotesList.get(getAdapterPosition()), getAdapterPosition());
                    break;
                case R.id.copyBtn:
                    anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20.0, anim);
                    copyButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AnalyticsLogger aLogger = new AnalyticsLogger(context);
                            // Copy events are recorded through logVerseNotesClicked with the quote
                            // text and the book chapter:verse reference as the two arguments.
                            aLogger.logVerseNotesClicked(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                            // An empty or missing flurry_id skips the device event and its
                            // session, but the clipboard copy below still happens.
                            if (!SettingsStore.getInstance(context).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(context).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(context);
                                new DeviceEventTracker(context).sendVerseCopyEvent(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                                FlurryAgent.onEndSession(context);
                            }
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            StringBuilder copy = new StringBuilder();
                            // For book John, chapter 3 and verse 16, the text starts with John
                            // 3:16, a blank line, the quote text, a blank line, then the app name
                            // and the literal v1.0. The version is this fixed 1.0, not read from
                            // the installed package.
                            copy.append(quotesList.get(getAdapterPosition()).quoteBook).append(" ").append(quotesList.get(getAdapterPosition()).quoteChapter).append(":").append(quotesList.get(getAdapterPosition()).quoteVerse).append("\n\n").append(quotesList.get(getAdapterPosition()).quoteText).append("\n\n").append(context.getResources().getString(R.string.app_name)).append(" v").append("1.0").append("\n\n");
                            // A missing shareShortURL preference gives an empty string, but the
                            // two newlines are still appended, which leaves a blank gap before the
                            // website line.
                            copy.append(SettingsStore.getInstance(context).prefs.getString("shareShortURL", "")).append("\n\n");
                            // Reads configRows at copy time, so it reflects whatever list the
                            // constructor stored.
                            copy.append(configRows.isEmpty() ? "" : configRows.get(0).shareWebsiteUrl);
                            ClipData clip = ClipData.newPlainText("label", copy);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, context.getResources().getString(R.string.quote_copied), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.shareBtn:
                    anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20.0, anim);
                    shareButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AnalyticsLogger aLogger = new AnalyticsLogger(context);
                            // Share events log the raw quoteText, not the HTML-rendered form shown
                            // in the row.
                            aLogger.logVerseShareClicked(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                            if (!SettingsStore.getInstance(context).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(context).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(context);
                                new DeviceEventTracker(context).sendVerseShareEvent(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                                FlurryAgent.onEndSession(context);
                            }
                            // Called after logging completes, on the animation's end callback.
                            AdManager.shareVerses(context, null, null, null, quotesList, getAdapterPosition());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.imageBtn:
                    anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20.0, anim);
                    imageButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            VerseImageFragment imageFragment = new VerseImageFragment();
                            Bundle bundle = new Bundle();
                            // The serialized item is the one at the position current when the
                            // animation ends, not when the button was tapped.
                            bundle.putSerializable("quotesModel", quotesList.get(getAdapterPosition()));
                            bundle.putString("imagePath", "");
                            bundle.putInt("fromScreen", 1);
                            imageFragment.setArguments(bundle);
                            // Needs the adapter's Context to be MainActivity, just as in every
                            // image branch.
                            imageFragment.show(((MainActivity) context).getSupportFragmentManager(), "");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
            }

        }

    }

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder)
     */
    public class CardHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * quotesCard is the CardView whose background onBindViewHolder sets together with
         * quotesLayout, so both surfaces show the same color.
         */
        public TextView headingText, messageText, copyButton, imageButton, shareButton;
        public CardView quotesCard;
        public LinearLayout quotesLayout, quotesParent, contentLayout;

        public CardHolder(View view) {
            super(view);
            headingText = (TextView) view.findViewById(R.id.sliderHeading);
            messageText = (TextView) view.findViewById(R.id.sliderMessage);
            // The card layout must contain a view with the cardView id; the other lookups match
            // the plain holder's.
            quotesCard = (CardView) view.findViewById(R.id.cardView);
            quotesLayout = (LinearLayout) view.findViewById(R.id.linearQuotes);
            contentLayout = (LinearLayout) view.findViewById(R.id.linearContent);
            quotesParent = (LinearLayout) view.findViewById(R.id.linearQuotesParent);
            copyButton = (TextView) view.findViewById(R.id.copyBtn);
            imageButton = (TextView) view.findViewById(R.id.imageBtn);
            shareButton = (TextView) view.findViewById(R.id.shareBtn);

            copyButton.setOnClickListener(this);
            imageButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

            // Tap and long press are both bound only to contentLayout, so taps on the heading area
            // outside it do not trigger them.
            contentLayout.setOnClickListener(this);
            contentLayout.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // Same share call as every holder's long press: the full list and the index, with null
            // for the other three arguments.
            AdManager.shareVerses(context, null, null, null, quotesList, getAdapterPosition());
            return true;
        }

        @Override
        public void onClick(View view) {
            Animation anim;
            switch (view.getId()) {
                case R.id.linearContent:
                    // The tap on the content area is the only path to the three-entry action
                    // sheet.
                    showShareMenu(quotesList.get(getAdapterPosition()), getAdapterPosition());
                    break;
                case R.id.copyBtn:
                    anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20.0, anim);
                    copyButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AnalyticsLogger aLogger = new AnalyticsLogger(context);
                            // The log's second argument has the same book chapter:verse form as
                            // the visible heading.
                            aLogger.logVerseNotesClicked(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                            if (!SettingsStore.getInstance(context).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(context).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(context);
                                // sendVerseCopyEvent runs between the FlurryAgent start and end
                                // calls and nowhere else in the copy branch.
                                new DeviceEventTracker(context).sendVerseCopyEvent(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                                FlurryAgent.onEndSession(context);
                            }
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            StringBuilder copy = new StringBuilder();
                            // Each part of the copied text is fetched again from quotesList at the
                            // current adapter position rather than kept in a local item.
                            copy.append(quotesList.get(getAdapterPosition()).quoteBook).append(" ").append(quotesList.get(getAdapterPosition()).quoteChapter).append(":").append(quotesList.get(getAdapterPosition()).quoteVerse).append("\n\n").append(quotesList.get(getAdapterPosition()).quoteText).append("\n\n").append(context.getResources().getString(R.string.app_name)).append(" v").append("1.0").append("\n\n");
                            copy.append(SettingsStore.getInstance(context).prefs.getString("shareShortURL", "")).append("\n\n");
                            // With an empty configRows the text ends after the short URL's
                            // trailing blank line.
                            copy.append(configRows.isEmpty() ? "" : configRows.get(0).shareWebsiteUrl);
                            ClipData clip = ClipData.newPlainText("label", copy);
                            clipboard.setPrimaryClip(clip);
                            // Shown after setPrimaryClip, so it confirms a copy that has already
                            // been made.
                            Toast.makeText(context, context.getResources().getString(R.string.quote_copied), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.shareBtn:
                    anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20.0, anim);
                    shareButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AnalyticsLogger aLogger = new AnalyticsLogger(context);
                            // Same two-level logging as the other share branches: logger first,
                            // then the optional device event.
                            aLogger.logVerseShareClicked(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                            if (!SettingsStore.getInstance(context).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(context).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(context);
                                new DeviceEventTracker(context).sendVerseShareEvent(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                                FlurryAgent.onEndSession(context);
                            }
                            // Shares the current list and index through the same call that a long
                            // press on this row makes.
                            AdManager.shareVerses(context, null, null, null, quotesList, getAdapterPosition());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.imageBtn:
                    anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20.0, anim);
                    imageButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            VerseImageFragment imageFragment = new VerseImageFragment();
                            Bundle bundle = new Bundle();
                            // fromScreen is fixed at 1 in all four holders, so the fragment cannot
                            // tell which row layout opened it.
                            bundle.putSerializable("quotesModel", quotesList.get(getAdapterPosition()));
                            bundle.putString("imagePath", "");
                            bundle.putInt("fromScreen", 1);
                            imageFragment.setArguments(bundle);
                            // The dialog is shown through MainActivity's support fragment manager.
                            imageFragment.show(((MainActivity) context).getSupportFragmentManager(), "");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
            }

        }

    }

    /**
     * Card row with a native ad frame, used for viewTypeAd. The view ids looked up here are those
     * of CardHolder plus frameNativeAd, so the quotes_list_item_ad layout must contain all of
     * them, or the listener setup below gets a null view.
     */
    public class CardAdHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView headingText, messageText, copyButton, imageButton, shareButton;
        public CardView quotesCard;
        public LinearLayout quotesLayout, quotesParent, contentLayout;
        public FrameLayout adFrame;

        public CardAdHolder(View view) {
            super(view);
            headingText = (TextView) view.findViewById(R.id.sliderHeading);
            messageText = (TextView) view.findViewById(R.id.sliderMessage);
            quotesCard = (CardView) view.findViewById(R.id.cardView);
            quotesLayout = (LinearLayout) view.findViewById(R.id.linearQuotes);
            contentLayout = (LinearLayout) view.findViewById(R.id.linearContent);
            quotesParent = (LinearLayout) view.findViewById(R.id.linearQuotesParent);
            // The ad frame sits in the same row as the quote card, and onBindViewHolder fills it
            // after the quote text and colors.
            adFrame = (FrameLayout) view.findViewById(R.id.frameNativeAd);
            copyButton = (TextView) view.findViewById(R.id.copyBtn);
            imageButton = (TextView) view.findViewById(R.id.imageBtn);
            shareButton = (TextView) view.findViewById(R.id.shareBtn);

            copyButton.setOnClickListener(this);
            imageButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

            contentLayout.setOnClickListener(this);
            contentLayout.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true below keeps this long press from also counting as a tap on the
            // content area.
            AdManager.shareVerses(context, null, null, null, quotesList, getAdapterPosition());
            return true;
        }

        @Override
        public void onClick(View view) {
            Animation anim;
            switch (view.getId()) {
                case R.id.linearContent:
                    // Opens the action sheet for the row's current item with no animation first.
                    showShareMenu(quotesList.get(getAdapterPosition()), getAdapterPosition());
                    break;
                case R.id.copyBtn:
                    anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20.0, anim);
                    copyButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AnalyticsLogger aLogger = new AnalyticsLogger(context);
                            // Each field is read from quotesList again at the current adapter
                            // position, inside the animation callback.
                            aLogger.logVerseNotesClicked(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                            if (!SettingsStore.getInstance(context).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(context).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(context);
                                new DeviceEventTracker(context).sendVerseCopyEvent(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                                FlurryAgent.onEndSession(context);
                            }
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            StringBuilder copy = new StringBuilder();
                            copy.append(quotesList.get(getAdapterPosition()).quoteBook).append(" ").append(quotesList.get(getAdapterPosition()).quoteChapter).append(":").append(quotesList.get(getAdapterPosition()).quoteVerse).append("\n\n").append(quotesList.get(getAdapterPosition()).quoteText).append("\n\n").append(context.getResources().getString(R.string.app_name)).append(" v").append("1.0").append("\n\n");
                            copy.append(SettingsStore.getInstance(context).prefs.getString("shareShortURL", "")).append("\n\n");
                            // Only the first config entry's shareWebsiteUrl is ever copied, even
                            // when more entries are loaded.
                            copy.append(configRows.isEmpty() ? "" : configRows.get(0).shareWebsiteUrl);
                            ClipData clip = ClipData.newPlainText("label", copy);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, context.getResources().getString(R.string.quote_copied), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.shareBtn:
                    anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20.0, anim);
                    shareButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AnalyticsLogger aLogger = new AnalyticsLogger(context);
                            // The reference passed here follows the book chapter:verse form used
                            // in the row heading.
                            aLogger.logVerseShareClicked(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                            if (!SettingsStore.getInstance(context).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(context).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(context);
                                new DeviceEventTracker(context).sendVerseShareEvent(quotesList.get(getAdapterPosition()).quoteText, quotesList.get(getAdapterPosition()).quoteBook + " " + quotesList.get(getAdapterPosition()).quoteChapter + ":" + quotesList.get(getAdapterPosition()).quoteVerse);
                                FlurryAgent.onEndSession(context);
                            }
                            // Hands off to the share routine only after the bounce animation ends.
                            AdManager.shareVerses(context, null, null, null, quotesList, getAdapterPosition());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.imageBtn:
                    anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20.0, anim);
                    imageButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            VerseImageFragment imageFragment = new VerseImageFragment();
                            Bundle bundle = new Bundle();
                            // The whole Article goes to the fragment, so the fragment gets the
                            // item's fields rather than a position.
                            bundle.putSerializable("quotesModel", quotesList.get(getAdapterPosition()));
                            bundle.putString("imagePath", "");
                            bundle.putInt("fromScreen", 1);
                            imageFragment.setArguments(bundle);
                            // The dialog is added through MainActivity's fragment manager, which
                            // requires that activity as the adapter's Context.
                            imageFragment.show(((MainActivity) context).getSupportFragmentManager(), "");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
            }

        }

    }

    /**
     * Builds an action sheet with three fixed entries in this order: Share As Text, Share As Image
     * and Copy. Their labels are literal English strings, while the cancel text comes from
     * resources. The selection goes to a new QuoteMenuHandler built with this adapter, the
     * position and the item, so reordering these entries changes which index each label has.
     */
    public final void showShareMenu(Article quoteItem, int position) {
        ArrayList<String> list = new ArrayList<String>();
        list.add("Share As Text");
        list.add("Share As Image");
        list.add("Copy");

        // The sheet gets the entry list at construction; the title, colors and handler are set
        // through the chained calls below.
        ActionSheetBuilder actionSheet = new ActionSheetBuilder(context, list);

        // The sheet header repeats the quote text, a blank line, then its book chapter:verse
        // reference.
        actionSheet.setTitle(quotesList.get(position).quoteText + "\n\n" + quotesList.get(position).quoteBook + " " + quotesList.get(position).quoteChapter + ":" + quotesList.get(position).quoteVerse)
                .setCancelText(context.getResources().getString(R.string.btn_cancel)).setTitleColor(Color.BLACK)
                .setItemTextColor(context.getResources().getColor(R.color.colorPrimary))
                .setCancelTextColor(context.getResources().getColor(R.color.colorPrimary))
                .show(new QuoteMenuHandler(this, position, quoteItem));
    }

    // Ad rows are spaced by the first config entry, or every fourth row when no config is loaded
    @Override
    public int getItemViewType(int position) {
        // A non-empty configRows means the constructor's load succeeded and returned at least one
        // entry; otherwise the fixed spacing below applies.
        if (configRows.size() > 0) {
            if (cardEffect) {
                // With a loaded config, ad rows are derived from nativeAdRow of the first entry. For
                // example, with nativeAdRow = 6 the ad rows are position 4 (6 - 2) and then every
                // position above 6 where position % 5 == 3: 8, 13, 18 and so on. Position 0 is
                // never an ad row.
                if (position != 0 && position == (configRows.get(0).nativeAdRow - 2)) {
                    return viewTypeAd;
                }
                // The second rule applies only to positions strictly above nativeAdRow, so there is a
                // gap after the first ad row. The card and plain branches use the same arithmetic
                // and differ only in the view type they return.
                if (position != 0 && position > configRows.get(0).nativeAdRow && position % (configRows.get(0).nativeAdRow - 1) == 3) {
                    return viewTypeAd;
                }
                return viewTypeCard;
            } else {
                // With nativeAdRow = 2, the first test needs position 0, which is excluded, and
                // any position modulo 1 is 0, so no row becomes an ad. With nativeAdRow = 5, the
                // ad rows are 3 and then 7, 11, 15.
                if (position != 0 && position == (configRows.get(0).nativeAdRow - 2)) {
                    return viewTypePlainAd;
                }
                if (position != 0 && position > configRows.get(0).nativeAdRow && position % (configRows.get(0).nativeAdRow - 1) == 3) {
                    return viewTypePlainAd;
                }
                return viewTypePlain;
            }
        } else {
            // Without a config, ad rows are position 3 and then positions above 5 where position %
            // 4 == 3, which first holds at 7: 3, 7, 11, 15 and so on. These are the same rows a
            // config with nativeAdRow = 5 would give.
            if (cardEffect) {
                if (position != 0 && position == 3) {
                    return viewTypeAd;
                }
                if (position != 0 && position > 5 && position % 4 == 3) {
                    return viewTypeAd;
                }
                return viewTypeCard;
            } else {
                // Plain rows without a config follow the same 3, 7, 11 pattern and differ only in
                // the view type returned.
                if (position != 0 && position == 3) {
                    return viewTypePlainAd;
                }
                if (position != 0 && position > 5 && position % 4 == 3) {
                    return viewTypePlainAd;
                }
                return viewTypePlain;
            }
        }
    }

    /**
     * Caches fontSize, fontColor and cardEffect in fields. onBindViewHolder and getItemViewType
     * read only these cached values for those three settings, so changes to them take effect after
     * this method runs again. The font type, font style and night_mode preferences are instead
     * read on each bind.
     */
    public void loadSettings() {
        // A stored 0 or a missing key both leave the layout's own text sizes in place.
        fontSize = settings.prefs.getInt("font_size_key", 0);
        settings.prefs.getInt("font_type_key", 0);
        fontColor = settings.prefs.getString("font_color_key", "");
        settings.prefs.getString("font_background_color_key", "");
        // Defaults to true, so card layouts are used until the preference is stored as false.
        cardEffect = settings.prefs.getBoolean("card_effect", true);
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // The cast in each branch relies on onCreateViewHolder having built the holder class for
        // the same view type code. The four branches run the same text, font and color steps, and
        // the two ad branches add the ad frame at the end.
        if (viewHolder.getItemViewType() == viewTypeCard) {
            CardHolder holder = (CardHolder) viewHolder;
            // Ad rows also take their quote from quotesList at the same index, so each position
            // shows one quote whether or not it carries an ad.
            Article  quoteItem = quotesList.get(i);
            // Each row shows the reference built as book + " " + chapter + ":" + verse in the
            // heading. The quote text goes in the message, rendered as HTML.
            holder.headingText.setText(quoteItem.quoteBook + " " + quoteItem.quoteChapter + ":" + quoteItem.quoteVerse);
            // Html.fromHtml lets the quote text carry markup such as bold or line breaks; the
            // heading is set as plain text.
            holder.messageText.setText(Html.fromHtml(quoteItem.quoteText));
            // For fontSize 18, the heading becomes 15 and the message 18, both in sp because
            // setTextSize(float) uses scaled pixels. With fontSize 0 neither size is touched.
            if (fontSize > 0) {
                holder.headingText.setTextSize(fontSize - 3);
                holder.messageText.setTextSize(fontSize);
            }
            // font_type_key is read on each bind. Values below 4 load font_style_key as a path
            // inside the app's assets, and 4 or more load it as a file path on the device; either
            // way a missing font_style_key falls back to Georgia.ttf.
            int fontType = SettingsStore.getInstance(context).prefs.getInt("font_type_key", 0);
            if (fontType < 4) {
                holder.headingText.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
                holder.messageText.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
            } else {
                holder.headingText.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
                holder.messageText.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
            }
            // fontColor must be a string Color.parseColor accepts, such as #RRGGBB, because it is
            // parsed for both texts on every bind.
            if (!fontColor.isEmpty()) {
                holder.headingText.setTextColor(Color.parseColor(fontColor));
                holder.messageText.setTextColor(Color.parseColor(fontColor));
            }
            // The preference defaults to true. When it is false, both backgrounds become black and
            // colorIndex does not move.
            boolean nightModePref = SettingsStore.getInstance(context).prefs.getBoolean("night_mode", true);
            if (!nightModePref) {
                holder.quotesLayout.setBackgroundColor(Color.BLACK);
                holder.quotesCard.setCardBackgroundColor(Color.BLACK);
            } else {
                // The layout and the card get the same palette color before the cursor moves on.
                holder.quotesLayout.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
                holder.quotesCard.setCardBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
                // Moves the shared cursor forward and wraps to 0 after the last palette entry.
                // With a five-entry palette, binds get indexes 0, 1, 2, 3, 4, 0 and so on. Because
                // it moves per bind rather than per position, a row bound again after scrolling
                // can get a different color.
                colorIndex = ColorPalette.paletteColors.length - 1 == colorIndex ? 0 : ++colorIndex;
            }
        } else if (viewHolder.getItemViewType() == viewTypePlain) {
            NoCardHolder holder = (NoCardHolder) viewHolder;
            Article  quoteItem = quotesList.get(i);
            holder.headingText.setText(quoteItem.quoteBook + " " + quoteItem.quoteChapter + ":" + quoteItem.quoteVerse);
            holder.messageText.setText(Html.fromHtml(quoteItem.quoteText));
            if (fontSize > 0) {
                holder.headingText.setTextSize(fontSize - 3);
                holder.messageText.setTextSize(fontSize);
            }
            int fontType = SettingsStore.getInstance(context).prefs.getInt("font_type_key", 0);
            if (fontType < 4) {
                holder.headingText.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
                holder.messageText.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
            } else {
                holder.headingText.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
                holder.messageText.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
            }
            if (!fontColor.isEmpty()) {
                holder.headingText.setTextColor(Color.parseColor(fontColor));
                holder.messageText.setTextColor(Color.parseColor(fontColor));
            }
            // Plain rows have no card, so only quotesLayout is colored in both cases.
            boolean nightModePref = SettingsStore.getInstance(context).prefs.getBoolean("night_mode", true);
            if (!nightModePref) {
                holder.quotesLayout.setBackgroundColor(Color.BLACK);
            } else {
                holder.quotesLayout.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
                // Plain rows share the same cursor as card rows, so mixed row types continue one
                // color sequence.
                colorIndex = ColorPalette.paletteColors.length - 1 == colorIndex ? 0 : ++colorIndex;
            }
        } else if (viewHolder.getItemViewType() == viewTypeAd) {
            CardAdHolder holder = (CardAdHolder) viewHolder;
            Article  quoteItem = quotesList.get(i);
            holder.headingText.setText(quoteItem.quoteBook + " " + quoteItem.quoteChapter + ":" + quoteItem.quoteVerse);
            holder.messageText.setText(Html.fromHtml(quoteItem.quoteText));
            if (fontSize > 0) {
                holder.headingText.setTextSize(fontSize - 3);
                holder.messageText.setTextSize(fontSize);
            }
            int fontType = SettingsStore.getInstance(context).prefs.getInt("font_type_key", 0);
            if (fontType < 4) {
                holder.headingText.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
                holder.messageText.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
            } else {
                holder.headingText.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
                holder.messageText.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
            }
            if (!fontColor.isEmpty()) {
                holder.headingText.setTextColor(Color.parseColor(fontColor));
                holder.messageText.setTextColor(Color.parseColor(fontColor));
            }
            boolean nightModePref = SettingsStore.getInstance(context).prefs.getBoolean("night_mode", true);
            // The card ad row colors both its layout and its card, like the plain card row.
            if (!nightModePref) {
                holder.quotesLayout.setBackgroundColor(Color.BLACK);
                holder.quotesCard.setCardBackgroundColor(Color.BLACK);
            } else {
                holder.quotesLayout.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
                holder.quotesCard.setCardBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
                colorIndex = ColorPalette.paletteColors.length - 1 == colorIndex ? 0 : ++colorIndex;
            }
            // AdManager.isOnline gates the ad. When online, the frame is shown with 20, 20, 20, 15
            // pixel padding (left, top, right, bottom) and loadNativeAd fills it; when offline,
            // the frame is set to GONE so it takes no space.
            if (AdManager.isOnline(context)) {
                holder.adFrame.setVisibility(View.VISIBLE);
                holder.adFrame.setPadding(20, 20, 20, 15);
                // The Context is cast to Activity here, so the adapter must be created with an
                // Activity. The 2 is passed to loadNativeAd as given, along with the frame and the
                // RecyclerView.
                AdManager.loadNativeAd((Activity) context, holder.adFrame, 2, recyclerView);
            } else {
                // Setting GONE on each offline bind also hides a frame that a recycled holder left
                // visible from an earlier online bind.
                holder.adFrame.setVisibility(View.GONE);
            }
        } else {
            // Every view type that is not card, plain or card ad lands here, matching the final
            // else of onCreateViewHolder.
            NoCardAdHolder holder = (NoCardAdHolder) viewHolder;
            Article  quoteItem = quotesList.get(i);
            holder.headingText.setText(quoteItem.quoteBook + " " + quoteItem.quoteChapter + ":" + quoteItem.quoteVerse);
            holder.messageText.setText(Html.fromHtml(quoteItem.quoteText));
            if (fontSize > 0) {
                holder.headingText.setTextSize(fontSize - 3);
                holder.messageText.setTextSize(fontSize);
            }
            int fontType = SettingsStore.getInstance(context).prefs.getInt("font_type_key", 0);
            if (fontType < 4) {
                holder.headingText.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
                holder.messageText.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
            } else {
                holder.headingText.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
                holder.messageText.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
            }
            if (!fontColor.isEmpty()) {
                holder.headingText.setTextColor(Color.parseColor(fontColor));
                holder.messageText.setTextColor(Color.parseColor(fontColor));
            }
            boolean nightModePref = SettingsStore.getInstance(context).prefs.getBoolean("night_mode", true);
            if (!nightModePref) {
                holder.quotesLayout.setBackgroundColor(Color.BLACK);
            } else {
                holder.quotesLayout.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
                // Same wrap rule as the other branches: the index after the last palette entry is
                // 0.
                colorIndex = ColorPalette.paletteColors.length - 1 == colorIndex ? 0 : ++colorIndex;
            }
            // Same online check as the card ad row, so both ad layouts show or hide their frame by
            // the same rule.
            if (AdManager.isOnline(context)) {
                holder.adFrame.setVisibility(View.VISIBLE);
                holder.adFrame.setPadding(20, 20, 20, 15);
                AdManager.loadNativeAd((Activity) context, holder.adFrame, 2, recyclerView);
            } else {
                holder.adFrame.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per list item. Ad rows reuse items rather than being inserted, so the count is
        // the list size exactly, and an empty list shows no rows.
        return quotesList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type maps to its own layout and holder class, and each layout must contain
        // every id that its holder's constructor looks up.
        if (viewType == viewTypeCard) {
            // Inflating with a null root means the layout's root layout parameters are not applied
            // against the parent, so the row's size comes from the layout manager's defaults
            // rather than from the layout file's root.
            View quotesView = LayoutInflater.from(context).inflate(R.layout.
                    quotes_list_item, null);
            return new CardHolder(quotesView);
        } else if (viewType == viewTypePlain) {
            View quotesView = LayoutInflater.from(context).inflate(R.layout.
                    quotes_list_item_withoutcardview, null);
            return new NoCardHolder(quotesView);
        } else if (viewType == viewTypeAd) {
            View quotesView = LayoutInflater.from(context).inflate(R.layout.
                    quotes_list_item_ad, null);
            return new CardAdHolder(quotesView);
        } else {
            // Any code other than the three above, including viewTypePlainAd, builds the plain ad
            // holder. This matches the final else in onBindViewHolder.
            View quotesView = LayoutInflater.from(context).inflate(R.layout.
                    quotes_list_item_withoutcardview_ad, null);
            return new NoCardAdHolder(quotesView);
        }
    }
}
