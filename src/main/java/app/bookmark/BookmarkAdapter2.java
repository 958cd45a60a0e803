/*
 * Shows a list of bookmarked verses in a RecyclerView, where each row shows one bookmark and some
 * rows also carry a native ad frame. getItemViewType picks the row kind from the position, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills in the verse reference
 * and text from bibleHelper, then applies the font, colour and night-mode settings. Both holder
 * classes send taps on the verse text and on the read, copy and share buttons to the same actions:
 * the action sheet from showActionDialog, a clipboard copy, or a share of all bookmarks starting
 * at the tapped one. The adapter and its inner holders share the bookmarks list, bibleHelper and
 * configRows, and bibleHelper must be set before the first bind.
 */
package app.bookmark;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import com.flurry.android.FlurryAgent;
import app.analytics.events.AnalyticsLogger;
import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.DeviceEventTracker;
import app.analytics.events.SettingsStore;
import app.dialog.ActionSheetBuilder;
import app.dialog2.ChapterSelectionDialog;
import app.quiz.model.Attempt;
import app.quiz.model.QuizConfig;
import app.storage.sqlite.BibleDbHelper;
import app.util.AnimationHelper;

import androidx.appcompat.widget.PopupMenu;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row positions map one to one onto bookmarks. An ad row still shows the bookmark at its position,
 * so getItemCount never grows for ads and bookmarks.get(position) works for both row kinds.
 */
public class BookmarkAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Fragment fragment;
    public List<Attempt> bookmarks;
    public Activity activity;
    public BibleDbHelper dbHelper;
    /**
     * onCreateViewHolder and onBindViewHolder compare against this value, and any view type other
     * than itemViewType is treated as an ad row, so the two values must differ.
     */
    public int itemViewType=0;
    public int adViewType=1;
    /**
     * Read once in the constructor. Its value of 0, the default when the key is unset, leaves the
     * layout's text sizes untouched at bind time.
     */
    public int fontSize;
    /**
     * Empty, the default, means no colour override. Any other value goes to Color.parseColor on
     * every bind and throws if it is not a valid colour string.
     */
    public String fontColor;
    public FragmentManager fm;
    /**
     * Stays null unless the hosting activity implements the listener interface, so any use of it
     * needs a null check.
     */
    public ChapterSelectionDialog.ChapterSelectionListener actionListener;
    /**
     * Passed to AdManager.loadNativeAd along with each ad frame.
     */
    public RecyclerView recyclerView;
    /**
     * Empty until a caller fills it. Only element 0 is read: for ad spacing in getItemViewType and
     * for the link handed to copyToClipboard.
     */
    public ArrayList<QuizConfig> configRows = new ArrayList<>();
    /**
     * The constructor does not set this field, so the caller must assign it before the list binds.
     * Every bind, copy, share and action sheet reads verse text and book names through it.
     */
    public BibleDatabaseHelper bibleHelper;
    public SettingsStore prefs ;
    /**
     * The list is kept by reference, not copied, so changes the caller makes to bookmarkList show
     * up on the next bind once the adapter is notified.
     */
    public BookmarkAdapter2(Activity activity, List<Attempt> bookmarkList, RecyclerView rView,FragmentManager fragmentManager) {
        bookmarks = bookmarkList;
        this.activity=activity;
        recyclerView=rView;
        fm=fragmentManager;
        if(this.activity instanceof ChapterSelectionDialog.ChapterSelectionListener)
        {
            this.actionListener = (ChapterSelectionDialog.ChapterSelectionListener) this.activity;
        }
        // Font size and colour are captured once here, so changing them later needs a new adapter.
        // Font type, font style and night_mode, by contrast, are read again from settings on every
        // bind.
        prefs = SettingsStore.getInstance(this.activity);
        fontSize = prefs.prefs.getInt("font_size_key", 0);
        prefs.prefs.getInt("font_type_key", 0);
        fontColor = prefs.prefs.getString("font_color_key", "");
        prefs.prefs.getString("font_background_color_key", "");
    }

    // Item view type: ad rows are spaced by the first config row's nativeAdRow, or by a fixed pattern when there is none.
    @Override
    public int getItemViewType(int position) {
        // The first config row's nativeAdRow value sets the ad spacing; with nativeAdRow 10, position 8 is an
        // ad, then every position above 10 where position % 9 == 3 (12, 21, 30...).
        if (configRows.size()>0) {
            // Position 0 is excluded in both branches, so the first row is always a plain bookmark
            // row.
            if (position != 0 && position == configRows.get(0).nativeAdRow - 2)
                return adViewType;
            else if (position != 0 && position > configRows.get(0).nativeAdRow && position % (configRows.get(0).nativeAdRow - 1) == 3)
                return adViewType;
            else
                return itemViewType;
        }
        else{
            // With no config rows, ads fall at position 3 and then at 7, 11, 15... (positions above
            // 5 where position % 4 == 3).
            if (position != 0 && position == 3)
                return adViewType;
            else if (position != 0 && position > 5 && position % 4 == 3)
                return adViewType;
            else
                return itemViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than itemViewType falls through to the ad layout.
        if (viewType == itemViewType) {
            // Inflating with the parent but with attachToRoot false gives the row the parent's
            // layout params without adding it; RecyclerView adds the row itself.
            View view = LayoutInflater.from(activity).inflate(R.layout.bookmark_list_item, parent, false);
            return new BookmarkViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.bookmark_list_item_ad, parent, false);
            return new AdViewHolder(view);
        }
    }

    /**
     * Both branches set every styling property on each pass, so a recycled holder is reset when it
     * is reused. The only exceptions are text size when fontSize is 0 and text colour when
     * fontColor is empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
       // holder.getItemViewType() is the view type chosen when the holder was created, so it matches the branch
       // used in the create method.
       if (holder.getItemViewType() == itemViewType) {
           final BookmarkViewHolder bookmarkHolder = (BookmarkViewHolder) holder;
           // The adapter position is used directly as the bookmark index, which works because ad
           // rows carry a bookmark too.
           Attempt bookmark = bookmarks.get(position);
           StringBuilder bookReference = new StringBuilder("");
           // The book name and chapter go into bookReference. Only the final call, which gets both
           // the builder and bookNum, puts text on the view.
           AnimationHelper.appendBookName(bibleHelper, bookmark.bookIndex, bookReference," ");
           AnimationHelper.appendNumber(bookmark.chapterIndex,1, bookReference,":");
           AnimationHelper.appendNumberToView(bookmark.verseIndex, 1, bookReference,bookmarkHolder.bookNum);
           // Verse text may carry HTML markup, so it is parsed into styled text rather than set as
           // a plain string.
           bookmarkHolder.content.setText(Html.fromHtml(bibleHelper.getVerseText(bookmark.bookIndex, bookmark.chapterIndex,bookmark.verseIndex)));
           // The listener captures the position at bind time. It points at the right bookmark only
           // as long as every change that moves rows is reported to the adapter, so the rows are
           // bound again.
           bookmarkHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   showDeleteMenu(BookmarkAdapter2.this, bookmarkHolder.deleteButton, position);
               }
           });
           // Sizes are set only when fontSize is positive; with 0 the layout's own sizes stay in
           // effect.
           if (fontSize > 0) {
               bookmarkHolder.bookNum.setTextSize(fontSize);
               bookmarkHolder.chapterNum.setTextSize(fontSize);
               bookmarkHolder.content.setTextSize(fontSize);
           }
           // A font_type_key below 4 treats font_style_key as a font file inside the app assets. A
           // value of 4 or above treats it as a file-system path, loaded with createFromFile.
           if(SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0)<4) {
               AnimationHelper.applyAssetFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", activity.getAssets(), bookmarkHolder.bookNum,1);
               AnimationHelper.applyAssetFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf",  activity.getAssets(), bookmarkHolder.chapterNum,1);
               // The content typeface is built straight from font_style_key, the same setting the
               // helper calls read for bookNum and chapterNum, so all three text views follow it.
               bookmarkHolder.content.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
           }else{
               AnimationHelper.applyFileFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf",  bookmarkHolder.bookNum,1);
               AnimationHelper.applyFileFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf",   bookmarkHolder.chapterNum,1);
               bookmarkHolder.content.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
           }
           if (!fontColor.isEmpty()) {
               bookmarkHolder.bookNum.setTextColor(Color.parseColor(fontColor));
               bookmarkHolder.chapterNum.setTextColor(Color.parseColor(fontColor));
               bookmarkHolder.content.setTextColor(Color.parseColor(fontColor));
           }
           // A night_mode of false paints the row black; when true or unset, the row takes its
           // colour from the bookmark's highlightColor string, which must parse as a colour.
           if (!SettingsStore.getInstance(activity).prefs.getBoolean("night_mode", true)) {
               bookmarkHolder.bookmarkLayout.setBackgroundColor(Color.BLACK);
               bookmarkHolder.cardView.setCardBackgroundColor(Color.BLACK);
           } else {
               // Color.parseColor throws on a null or unparseable highlightColor, so every bookmark shown
               // needs a valid colour string here.
               bookmarkHolder.bookmarkLayout.setBackgroundColor(Color.parseColor(bookmark.highlightColor));
               bookmarkHolder.cardView.setCardBackgroundColor(Color.parseColor(bookmark.highlightColor));

           }
           // Only the last row gets 150 px of bottom padding; with 12 bookmarks that is position
           // 11.
           if (position == bookmarks.size() - 1) {
               bookmarkHolder.parentLayout.setPadding(0, 0, 0, 150);
           } else {
               // This reset is needed: a recycled holder that was once the last row would
               // otherwise keep the added padding.
               bookmarkHolder.parentLayout.setPadding(0, 0, 0, 0);
           }
       } else {
           // Ad rows repeat the bookmark binding, except that the reference text is built inline
           // instead of through appendNumberToView. They then add the native ad frame.
           final AdViewHolder adHolder = (AdViewHolder) holder;
           Attempt bookmark = bookmarks.get(position);
           StringBuilder bookReference = new StringBuilder("");
           AnimationHelper.appendBookName(bibleHelper, bookmark.bookIndex, bookReference," ");
           // Zero-based indexes become 1-based here. chapterIndex 2 and verseIndex 15 give "3:16",
           // because chapterIndex+1 is added as ints before the string concatenation starts.
           adHolder.bookNum.setText(bookReference.append(String.valueOf(bookmark.chapterIndex+1 + ":" + (bookmark.verseIndex+1))).toString());
           adHolder.content.setText(Html.fromHtml(bibleHelper.getVerseText(bookmark.bookIndex,bookmark.chapterIndex,bookmark.verseIndex)));
           adHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   showDeleteMenu(BookmarkAdapter2.this, adHolder.deleteButton, position);
               }
           });

           if (fontSize > 0) {
               adHolder.bookNum.setTextSize(fontSize);
               adHolder.chapterNum.setTextSize(fontSize);
               adHolder.content.setTextSize(fontSize);
           }
           if(SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0)<4) {
               AnimationHelper.applyAssetFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", activity.getAssets(), adHolder.bookNum,1);
               AnimationHelper.applyAssetFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf",  activity.getAssets(), adHolder.chapterNum,1);
               adHolder.content.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
           }else{
               AnimationHelper.applyFileFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf",  adHolder.bookNum,1);
               AnimationHelper.applyFileFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf",   adHolder.chapterNum,1);
               adHolder.content.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
           }
           if (!fontColor.isEmpty()) {
               adHolder.bookNum.setTextColor(Color.parseColor(fontColor));
               adHolder.chapterNum.setTextColor(Color.parseColor(fontColor));
               adHolder.content.setTextColor(Color.parseColor(fontColor));
           }
           if (!SettingsStore.getInstance(activity).prefs.getBoolean("night_mode", true)) {
               adHolder.bookmarkLayout.setBackgroundColor(Color.BLACK);
               adHolder.cardView.setCardBackgroundColor(Color.BLACK);
           } else {
               adHolder.bookmarkLayout.setBackgroundColor(Color.parseColor(bookmark.highlightColor));
               adHolder.cardView.setCardBackgroundColor(Color.parseColor(bookmark.highlightColor));
           }
           if (position == bookmarks.size() - 1) {
               adHolder.parentLayout.setPadding(0, 0, 0, 150);
           } else {
               adHolder.parentLayout.setPadding(0, 0, 0, 0);
           }
           // When online, the frame is shown with padding and a native ad is requested on every
           // bind of this row. When offline, the frame is set to GONE, so the row shrinks to the
           // bookmark alone.
           if (AdManager.isOnline(activity)) {
               adHolder.adFrame.setVisibility(View.VISIBLE);
               adHolder.adFrame.setPadding(20,15,20,15);
               AdManager.loadNativeAd(activity, adHolder.adFrame, 2, recyclerView);
           } else
               adHolder.adFrame.setVisibility(View.GONE);
       }
    }

    /**
     * Static so that both holder kinds can call it with the adapter. The popup is anchored on the
     * tapped delete icon and passes the adapter and position to MenuItemClickListener.
     */
    public static void showDeleteMenu(BookmarkAdapter2 adapter, View imgDelete, final int position) {
        PopupMenu popup = new PopupMenu(adapter.activity, imgDelete);
        // The menu holds this single item, with group, id and order all 1.
        popup.getMenu().add(1, 1, 1, "Delete");
        popup.setOnMenuItemClickListener(new MenuItemClickListener(adapter, position));
        popup.show();
    }


    @Override
    public int getItemCount() {
        // Counts bookmarks only; ad rows reuse bookmark positions, so they add nothing to the
        // count.
        return bookmarks.size();
    }

    /**
     * Holds one plain bookmark row and acts as the click and long-click listener for its own
     * views, choosing the action by view id.
     */
    public class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView bookNum;
        public TextView chapterNum;
        public TextView content;
        public ImageView deleteButton;
        public CardView cardView;
        public LinearLayout parentLayout;
        public LinearLayout bookmarkLayout;
        public TextView readButton,shareButton,copyButton;
        public BookmarkViewHolder(View view) {
            super(view);
            bookNum = (TextView) view.findViewById(R.id.book_num);
            chapterNum = (TextView) view.findViewById(R.id.chapter_num);
            // The whole reference is shown in bookNum, so chapterNum is hidden once here and the
            // adapter never makes it visible again.
            chapterNum.setVisibility(View.GONE);
            content = (TextView) view.findViewById(R.id.content);
            cardView = (CardView) view.findViewById(R.id.cardView);
            shareButton = view.findViewById(R.id.shareBtn);
            copyButton = view.findViewById(R.id.copyBtn);
            readButton = view.findViewById(R.id.readBtn);
            deleteButton = (ImageView) view.findViewById(R.id.imgDelete);
            bookmarkLayout = (LinearLayout) view.findViewById(R.id.linearBookmark);
            parentLayout = (LinearLayout) view.findViewById(R.id.linearBookmarkParent);
            // Button fonts come from a fixed asset and are set once per holder. The verse fonts,
            // by contrast, follow settings on every bind.
            AnimationHelper.applyFont(activity, "Georgia.ttf", readButton);
            AnimationHelper.applyFont(activity, "Georgia.ttf", copyButton);
            AnimationHelper.applyFont(activity, "Georgia.ttf", shareButton);
            // The content view gets both a click and a long-click listener: a tap opens the action
            // sheet, and a long press goes straight to sharing.
            readButton.setOnClickListener(this);
            copyButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            content.setOnClickListener(this);
            content.setOnLongClickListener(this);
        }

        /**
         * Actions on read, copy and share run only after the bounce animation ends, so the index
         * getAdapterPosition() is read at that moment, not at the tap.
         */
        @Override
        public void onClick(View v) {
            Animation anim;
            switch (v.getId()) {
                case R.id.content:
                    // A tap on the verse text opens the action sheet at once, with no animation.
                    showActionDialog(bookmarks.get(getAdapterPosition()),getAdapterPosition());
                    return;
                case R.id.readBtn:
                    // Each button press loads a new animation, adjusts it through applyBounce with
                    // 0.2 and 20, and leaves the real work to onAnimationEnd.
                    anim = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20,anim);
                    readButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation bounceAnimation) { }
                        @Override public void onAnimationRepeat(Animation bounceAnimation) { }
                        @Override
                        public void onAnimationEnd(Animation bounceAnimation) {
                            // If the row is removed or rebound during the animation, getAdapterPosition() may no
                            // longer point to the tapped bookmark.
                            showActionDialog(bookmarks.get(getAdapterPosition()),getAdapterPosition());
                        }
                    });
                    break;
                case R.id.copyBtn:
                    anim = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20,anim);
                    copyButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation bounceAnimation) { }
                        @Override public void onAnimationRepeat(Animation bounceAnimation) { }
                        @Override
                        public void onAnimationEnd(Animation bounceAnimation) {
                            // The analytics label here is the raw zero-based bookIndex and
                            // chapterIndex: bookIndex 42 and chapterIndex 2 give "42:2". The share
                            // handler uses a 1-based chapter:verse label instead.
                            AnalyticsLogger analyticsLogger = new AnalyticsLogger(activity);
                            analyticsLogger.logVerseNotesClicked(bibleHelper.getVerseText( bookmarks.get(getAdapterPosition()).bookIndex,  bookmarks.get(getAdapterPosition()).chapterIndex,  bookmarks.get(getAdapterPosition()).verseIndex),
                                    bookmarks.get(getAdapterPosition()).bookIndex + ":"
                                    + bookmarks.get(getAdapterPosition()).chapterIndex);
                            // Flurry reporting runs only when a flurry_id is stored. The event is
                            // sent between onStartSession and onEndSession, so each copy opens and
                            // closes its own session.
                            String flurryId = SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                            if(!flurryId.isEmpty()) {
                                String flurryKey = SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);
                                DeviceEventTracker deviceEventTracker = new DeviceEventTracker(activity);
                                deviceEventTracker.sendVerseCopyEvent(bibleHelper.getVerseText(bookmarks.get(getAdapterPosition()).bookIndex,bookmarks.get(getAdapterPosition()).chapterIndex,bookmarks.get(getAdapterPosition()).verseIndex),
                                        bookmarks.get(getAdapterPosition()).bookIndex + ":"
                                                + bookmarks.get(getAdapterPosition()).chapterIndex);

                                FlurryAgent.onEndSession(activity);
                            }
                            // The copied text is built as reference, blank line, verse text, blank
                            // line, app name with " v1.0", blank line, and then the stored
                            // shareShortURL with its separator. copyToClipboard gets the website
                            // link separately, with "label" as the clip label.
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            StringBuilder builder = new StringBuilder();
                            AnimationHelper.appendBookName(bibleHelper, bookmarks.get(getAdapterPosition()).bookIndex, builder, " ");
                            AnimationHelper.appendNumber(bookmarks.get(getAdapterPosition()).chapterIndex,1, builder,":");
                            AnimationHelper.appendNumber(bookmarks.get(getAdapterPosition()).verseIndex,1, builder,"\n\n");
                            builder.append(bibleHelper.getVerseText(bookmarks.get(getAdapterPosition()).bookIndex, bookmarks.get(getAdapterPosition()).chapterIndex,bookmarks.get(getAdapterPosition()).verseIndex));
                            builder.append("\n\n");
                            builder.append(activity.getResources().getString(R.string.app_name));
                            builder.append(" v");
                            builder.append("1.0");
                            builder.append("\n\n");
                            AnimationHelper.appendPreference(SettingsStore.getInstance(activity).prefs, "shareShortURL", "", builder, "\n\n");
                            // The first config row's shareWebsiteUrl ends the text, when one was loaded.
                            AnimationHelper.copyToClipboard(builder, configRows.isEmpty() ? "" : configRows.get(0).shareWebsiteUrl , "label", clipboard);
                            Toast.makeText(activity,activity.getResources().getString(R.string.content_copied),Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case R.id.shareBtn:
                    anim = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20,anim);
                    shareButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation bounceAnimation) { }
                        @Override public void onAnimationRepeat(Animation bounceAnimation) { }
                        @Override
                        public void onAnimationEnd(Animation bounceAnimation) {
                            AnalyticsLogger analyticsLogger = new AnalyticsLogger(activity);
                            // The share label is a 1-based chapter:verse with no book:
                            // chapterIndex 2 and verseIndex 15 give "3:16".
                            analyticsLogger.logVerseShareClicked(bibleHelper.getVerseText(bookmarks.get(getAdapterPosition()).bookIndex, bookmarks.get(getAdapterPosition()).chapterIndex,bookmarks.get(getAdapterPosition()).verseIndex),
                                    (bookmarks.get(getAdapterPosition()).chapterIndex +1)+ ":"
                                            + (bookmarks.get(getAdapterPosition()).verseIndex + 1));
                            String flurryId = SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                            if(!flurryId.isEmpty()) {
                                String flurryKey = SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);
                                DeviceEventTracker deviceEventTracker = new DeviceEventTracker(activity);
                                StringBuilder verse= new  StringBuilder();
                                // The Flurry label is built through appendNumber, with an empty
                                // final separator so that nothing follows the verse number.
                                AnimationHelper.appendNumber(bookmarks.get(getAdapterPosition()).chapterIndex,1, verse,":");
                                AnimationHelper.appendNumber(bookmarks.get(getAdapterPosition()).verseIndex,1,verse,"");
                                deviceEventTracker.sendVerseShareEvent(bibleHelper.getVerseText(bookmarks.get(getAdapterPosition()).bookIndex, bookmarks.get(getAdapterPosition()).chapterIndex,bookmarks.get(getAdapterPosition()).verseIndex),
                                        verse.toString());

                                FlurryAgent.onEndSession(activity);
                            }
                            // The share dialog gets a fresh list of every bookmark with its verse
                            // text put in verseBody, plus the tapped index, so it can page
                            // across all bookmarks.
                            List<Attempt> listAll=new ArrayList<> ();
                            for(int i=0;i<bookmarks.size();i++){
                                Attempt model=new Attempt();
                                model.chapterIndex=bookmarks.get(i).chapterIndex;
                                model.bookIndex=bookmarks.get(i).bookIndex;
                                model.verseIndex=bookmarks.get(i).verseIndex;
                                // Verse text is fetched for every bookmark, so one share does one
                                // bibleHelper lookup per bookmark, not just one for the tapped
                                // row.
                                String verseText= bibleHelper.getVerseText(bookmarks.get(i).bookIndex, bookmarks.get(i).chapterIndex,bookmarks.get(i).verseIndex);
                                model.verseBody=verseText;
                                listAll.add(model);
                            }
                            // listAll is built in bookmark order, so the tapped adapter position
                            // indexes the same bookmark inside it. The three middle arguments are
                            // passed as null.
                            AdManager.shareVerses(activity,listAll,null, null,null, getAdapterPosition());
                        }
                    });
                    break;
                default:
                    return;
            }

        }
        @Override
        public boolean onLongClick(View v) {
            // Builds the same list as the share button, but at once and without the animation or
            // any analytics or Flurry event.
            List<Attempt> listAll=new ArrayList<> ();
            for(int i=0;i<bookmarks.size();i++){
                Attempt model=new Attempt();
                model.chapterIndex=bookmarks.get(i).chapterIndex;
                model.bookIndex=bookmarks.get(i).bookIndex;
                model.verseIndex=bookmarks.get(i).verseIndex;
                String verseText= bibleHelper.getVerseText(bookmarks.get(i).bookIndex, bookmarks.get(i).chapterIndex,bookmarks.get(i).verseIndex);
                model.verseBody=verseText;
                listAll.add(model);
            }
            // Returning true keeps the tap handler from also running, so only the share dialog opens.
            AdManager.shareVerses(activity,listAll, null,null,null, getAdapterPosition());

            return true;
        }
    }

    /**
     * Same fields and behaviour as BookmarkViewHolder, plus adFrame for the native ad. The adapter
     * uses whichever holder matches the row's view type, so a change to one holder's actions needs
     * the same change in the other.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener  {
        public TextView bookNum;
        public TextView chapterNum;
        public TextView content;
        public ImageView deleteButton;
        public CardView cardView;
        public LinearLayout parentLayout;
        public LinearLayout bookmarkLayout;
        public TextView readButton,shareButton,copyButton;
        public FrameLayout adFrame;
        public AdViewHolder(View view) {
            super(view);
            bookNum = (TextView) view.findViewById(R.id.book_num);
            chapterNum = (TextView) view.findViewById(R.id.chapter_num);
            chapterNum.setVisibility(View.GONE);
            content = (TextView) view.findViewById(R.id.content);
            cardView = (CardView) view.findViewById(R.id.cardView);
            shareButton = view.findViewById(R.id.shareBtn);
            copyButton = view.findViewById(R.id.copyBtn);
            readButton = view.findViewById(R.id.readBtn);
            deleteButton = (ImageView) view.findViewById(R.id.imgDelete);
            bookmarkLayout = (LinearLayout) view.findViewById(R.id.linearBookmark);
            parentLayout = (LinearLayout) view.findViewById(R.id.linearBookmarkParent);
            // Exists only in the ad layout; onBindViewHolder shows or hides it depending on
            // connectivity.
            adFrame = (FrameLayout) view.findViewById(R.id.frameNativeAd);
            AnimationHelper.applyFont(activity, "Georgia.ttf", readButton);
            AnimationHelper.applyFont(activity, "Georgia.ttf", copyButton);
            AnimationHelper.applyFont(activity, "Georgia.ttf", shareButton);
            readButton.setOnClickListener(this);
            copyButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            content.setOnClickListener(this);
            content.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Animation anim;
            switch (v.getId()) {

                case R.id.content:
                    // Same handling as in BookmarkViewHolder: a tap on the content opens the sheet
                    // at once, and the buttons act after their bounce animation ends.
                    showActionDialog(bookmarks.get(getAdapterPosition()),getAdapterPosition());
                    return;
                case R.id.readBtn:
                    anim = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20,anim);
                    readButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation bounceAnimation) { }
                        @Override public void onAnimationRepeat(Animation bounceAnimation) { }
                        @Override
                        public void onAnimationEnd(Animation bounceAnimation) {

                            showActionDialog(bookmarks.get(getAdapterPosition()),getAdapterPosition());
                        }
                    });
                    break;
                case R.id.copyBtn:
                    anim = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20,anim);
                    copyButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation bounceAnimation) { }
                        @Override public void onAnimationRepeat(Animation bounceAnimation) { }
                        @Override
                        public void onAnimationEnd(Animation bounceAnimation) {
                            AnalyticsLogger analyticsLogger = new AnalyticsLogger(activity);
                            // The copy and share handlers here match the plain holder's, including
                            // the zero-based copy label and the 1-based share label.
                            analyticsLogger.logVerseNotesClicked(bibleHelper.getVerseText( bookmarks.get(getAdapterPosition()).bookIndex,  bookmarks.get(getAdapterPosition()).chapterIndex,  bookmarks.get(getAdapterPosition()).verseIndex),
                                    bookmarks.get(getAdapterPosition()).bookIndex + ":"
                                            + bookmarks.get(getAdapterPosition()).chapterIndex);
                            String flurryId = SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                            if(!flurryId.isEmpty()) {
                                String flurryKey = SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);
                                DeviceEventTracker deviceEventTracker = new DeviceEventTracker(activity);
                                deviceEventTracker.sendVerseCopyEvent(bibleHelper.getVerseText(bookmarks.get(getAdapterPosition()).bookIndex,bookmarks.get(getAdapterPosition()).chapterIndex,bookmarks.get(getAdapterPosition()).verseIndex),
                                        bookmarks.get(getAdapterPosition()).bookIndex + ":"
                                                + bookmarks.get(getAdapterPosition()).chapterIndex);

                                FlurryAgent.onEndSession(activity);
                            }
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            StringBuilder builder = new StringBuilder();
                            AnimationHelper.appendBookName(bibleHelper, bookmarks.get(getAdapterPosition()).bookIndex, builder, " ");
                            AnimationHelper.appendNumber(bookmarks.get(getAdapterPosition()).chapterIndex,1, builder,":");
                            AnimationHelper.appendNumber(bookmarks.get(getAdapterPosition()).verseIndex,1, builder,"\n\n");
                            builder.append(bibleHelper.getVerseText(bookmarks.get(getAdapterPosition()).bookIndex, bookmarks.get(getAdapterPosition()).chapterIndex,bookmarks.get(getAdapterPosition()).verseIndex));
                            builder.append("\n\n");
                            builder.append(activity.getResources().getString(R.string.app_name));
                            builder.append(" v");
                            builder.append("1.0");
                            builder.append("\n\n");
                            AnimationHelper.appendPreference(SettingsStore.getInstance(activity).prefs, "shareShortURL", "", builder, "\n\n");
                            AnimationHelper.copyToClipboard(builder, configRows.isEmpty() ? "" : configRows.get(0).shareWebsiteUrl , "label", clipboard);
                            Toast.makeText(activity,activity.getResources().getString(R.string.content_copied),Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case R.id.shareBtn:
                    anim = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20,anim);
                    shareButton.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation bounceAnimation) { }
                        @Override public void onAnimationRepeat(Animation bounceAnimation) { }
                        @Override
                        public void onAnimationEnd(Animation bounceAnimation) {
                            AnalyticsLogger analyticsLogger = new AnalyticsLogger(activity);
                            analyticsLogger.logVerseShareClicked(bibleHelper.getVerseText(bookmarks.get(getAdapterPosition()).bookIndex, bookmarks.get(getAdapterPosition()).chapterIndex,bookmarks.get(getAdapterPosition()).verseIndex),
                                    (bookmarks.get(getAdapterPosition()).chapterIndex +1)+ ":"
                                            + (bookmarks.get(getAdapterPosition()).verseIndex + 1));
                            String flurryId = SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                            if(!flurryId.isEmpty()) {
                                String flurryKey = SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);
                                DeviceEventTracker deviceEventTracker = new DeviceEventTracker(activity);
                                StringBuilder verse= new  StringBuilder();
                                AnimationHelper.appendNumber(bookmarks.get(getAdapterPosition()).chapterIndex,1, verse,":");
                                AnimationHelper.appendNumber(bookmarks.get(getAdapterPosition()).verseIndex,1,verse,"");

                                deviceEventTracker.sendVerseShareEvent(bibleHelper.getVerseText(bookmarks.get(getAdapterPosition()).bookIndex, bookmarks.get(getAdapterPosition()).chapterIndex,bookmarks.get(getAdapterPosition()).verseIndex),
                                        verse.toString());

                                FlurryAgent.onEndSession(activity);
                            }
                            List<Attempt> listAll=new ArrayList<> ();
                            for(int i=0;i<bookmarks.size();i++){
                                Attempt model=new Attempt();
                                model.chapterIndex=bookmarks.get(i).chapterIndex;
                                model.bookIndex=bookmarks.get(i).bookIndex;
                                model.verseIndex=bookmarks.get(i).verseIndex;
                                String verseText= bibleHelper.getVerseText(bookmarks.get(i).bookIndex, bookmarks.get(i).chapterIndex,bookmarks.get(i).verseIndex);
                                model.verseBody=verseText;
                                listAll.add(model);
                            }
                             AdManager.shareVerses(activity,listAll, null,null, null,getAdapterPosition());
                        }
                    });
                    break;
                default:
                    return;
            }

        }
        @Override
        public boolean onLongClick(View v) {
            // A long press on an ad row also shares the whole bookmark list, starting at this
            // row's bookmark.
            List<Attempt> listAll=new ArrayList<> ();
            for(int i=0;i<bookmarks.size();i++){
                Attempt model=new Attempt();
                model.chapterIndex=bookmarks.get(i).chapterIndex;
                model.bookIndex=bookmarks.get(i).bookIndex;
                model.verseIndex=bookmarks.get(i).verseIndex;
                String verseText= bibleHelper.getVerseText(bookmarks.get(i).bookIndex, bookmarks.get(i).chapterIndex,bookmarks.get(i).verseIndex);
                model.verseBody=verseText;
                listAll.add(model);
            }
            AdManager.shareVerses(activity,listAll, null, null,null, getAdapterPosition());
            return true;
        }
    }

    /**
     * Builds an action sheet for one bookmark and passes the user's choice to
     * HistoryItemActionHandler, together with the adapter, position and bookmark.
     */
    public final void showActionDialog(final Attempt bookmark, final int position) {
        // Five fixed English labels, added in this order.
        ArrayList<String> menuItems=new ArrayList<>();
        menuItems.add("Read Full Chapter");
        menuItems.add("Share As Text");
        menuItems.add("Share As Image");
        menuItems.add("Copy");
        menuItems.add("Delete");
        ActionSheetBuilder sheetBuilder=new ActionSheetBuilder(activity,menuItems);
        // The title is read through bookmarks.get(position), not the bookmark argument. Every
        // caller here passes bookmarks.get(position) for that argument, so the two match.
        StringBuilder sheetTitle = new StringBuilder(bibleHelper.getVerseText(bookmarks.get(position).bookIndex, bookmarks.get(position).chapterIndex,bookmarks.get(position).verseIndex));
        sheetTitle.append("\n\n");
        AnimationHelper.appendBookName(bibleHelper, bookmarks.get(position).bookIndex, sheetTitle," ");
        AnimationHelper.appendNumber(bookmarks.get(position).chapterIndex,1, sheetTitle,":");
        // The verse number is appended directly as verseIndex+1 after the book name and chapter
        // from the helpers, so verseIndex 15 shows as 16.
        sheetTitle.append(bookmarks.get(position).verseIndex+1);
        // The title is black, while the items and cancel text use colorPrimary. show() takes the
        // handler that receives the chosen item.
        sheetBuilder.setTitle(sheetTitle.toString())
                .setCancelText(activity.getResources().getString(R.string.btn_cancel))
                .setTitleColor(Color.BLACK)
                .setItemTextColor((activity.getResources().getColor(R.color.colorPrimary)))
                .setCancelTextColor((activity.getResources().getColor(R.color.colorPrimary)))
                .show(new HistoryItemActionHandler(this, position, bookmark));

    }
}
