/*
 * Shows a list of bookmarked verses in a RecyclerView and mixes in rows that also carry a native
 * ad. Positions map one to one onto the bookmarks list, so an ad row still shows the bookmark at
 * its index and adds a frame for the ad. setBibleHelper has to run before the first bind, because
 * binding reads book titles through bibleHelper and the loaded configs decide which positions
 * become ad rows. Binding styles each row from the stored font, colour and night-mode settings.
 * Each row's buttons play a bounce animation and then share, copy or open an action sheet whose
 * choice goes to VerseActionListener, while the delete icon opens a popup handled by
 * MenuClickListener.
 */
package app.bookmark;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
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
import androidx.recyclerview.widget.RecyclerView;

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

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import com.flurry.android.FlurryAgent;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for rows that host a native ad; onCreateViewHolder treats any type other than
     * viewTypeItem as this one.
     */
    public int viewTypeAd = 1;
    /**
     * Index into ColorPalette.paletteColors for the next palette-coloured row. It is shared by the
     * whole adapter and moves on with every bind, not with position, so a row bound again after
     * scrolling can get a different colour.
     */
    public int themeIndex;
    public Activity activity;
    /**
     * Stays empty until setBibleHelper replaces it. While it is empty, getItemViewType uses its
     * fixed pattern and copied text leaves out the website block.
     */
    public ArrayList<QuizConfig> configRows = new ArrayList<>();
    public BibleDbHelper dbHelper;
    /**
     * Null until setBibleHelper runs; every reference string in binding, the action sheet and copy
     * goes through it.
     */
    public BibleDatabaseHelper bibleHelper;
    /**
     * Held by reference, not copied. The item count is its size, and each row, ad or not, reads
     * the entry at its own adapter position.
     */
    public List<Attempt> bookmarks;
    /**
     * View type for plain bookmark rows; any other value makes onCreateViewHolder inflate the ad
     * layout.
     */
    public int viewTypeItem = 0;
    public RecyclerView recyclerView;
    public FragmentManager fragmentManager;
    /**
     * Set only when the activity implements the listener interface; otherwise it stays null.
     */
    public ChapterSelectionDialog.ChapterSelectionListener listener;
    public SettingsStore prefs;
    /**
     * Read once in the constructor; zero leaves the layout's own text size in place.
     */
    public int fontSize;
    /**
     * Read once in the constructor; empty keeps the layout colours, and any other value must be a
     * string Color.parseColor accepts or binding throws IllegalArgumentException.
     */
    public String fontColor;
    public Fragment fragment;

    /**
     * Font size and colour are read here only once, so later changes to them need a new adapter,
     * while font type and style are read again on every bind.
     */
    public BookmarkAdapter(Activity activity, List<Attempt> bookmarks, RecyclerView recyclerView, FragmentManager fragmentManager) {
        this.bookmarks = bookmarks;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.fragmentManager = fragmentManager;
        // The instanceof check keeps the cast from throwing ClassCastException for activities that
        // do not implement the listener.
        if (this.activity instanceof ChapterSelectionDialog.ChapterSelectionListener)
            listener = (ChapterSelectionDialog.ChapterSelectionListener) this.activity;
        prefs = SettingsStore.getInstance(this.activity);
        fontSize = prefs.prefs.getInt("font_size_key", 0);
        prefs.prefs.getInt("font_type_key", 0);
        fontColor = prefs.prefs.getString("font_color_key", "");
        prefs.prefs.getString("font_background_color_key", "");
    }

    /**
     * Static, so it takes the adapter as an argument. The menu holds one entry with group, id and
     * order all 1, and the listener gets the position that was captured when the row was bound.
     */
    public static void showDeletePopup(BookmarkAdapter bookmarkAdapter, View view, int position) {
        PopupMenu popupMenu = new PopupMenu(bookmarkAdapter.activity, view);
        Menu menu = popupMenu.getMenu();
        menu.add(1, 1, 1, "Delete");
        popupMenu.setOnMenuItemClickListener(new MenuClickListener(bookmarkAdapter, position));
        popupMenu.show();
    }

    /**
     * Decides which adapter positions use the ad layout; the row count is not changed, so an ad
     * row replaces no bookmark.
     */
    @Override
    public int getItemViewType(int position) {
        // Only the first config row is read; any later rows have no effect on where ads fall.
        if (configRows.size() > 0) {
            if (position != 0 && position == configRows.get(0).nativeAdRow - 2)
                return viewTypeAd;
            // The ad slots follow the first config's nativeAdRow value. With nativeAdRow = 10, position 8 is
            // an ad, and after that every position above 10 where position % 9 == 3 is an ad: 12,
            // 21, 30 and so on. Position 0 is never an ad. A nativeAdRow value of 1 makes the divisor
            // zero and this line throws.
            if (position != 0 && position > configRows.get(0).nativeAdRow && (position % (configRows.get(0).nativeAdRow - 1)) == 3) {
                return viewTypeAd;
            } else {
                return viewTypeItem;
            }
        } else {
            // With no configs loaded, position 3 is an ad, and after that every position above 5
            // with remainder 3 modulo 4, which gives 3, 7, 11, 15 and so on.
            if (position != 0 && position == 3) {
                return viewTypeAd;
            }
            if (position != 0 && position > 5 && (position % 4) == 3) {
                return viewTypeAd;
            } else {
                return viewTypeItem;
            }
        }
    }

    /**
     * The sheet title shows the verse text, a blank line, then the one-based reference for the
     * bookmark at position. The bookmark argument goes only to the action listener, so the caller
     * must pass the bookmark that sits at that position.
     */
    public final void showActionDialog(final Attempt bookmark, final int position) {

        // The sheet lists these labels in exactly this order, one row each.
        ArrayList<String> actions = new ArrayList<>();
        actions.add("Read Full Chapter");
        actions.add("Share As Text");
        actions.add("Share As Image");
        actions.add("Copy");
        actions.add("Delete");

        ActionSheetBuilder actionSheetBuilder = new ActionSheetBuilder(activity, actions);
        // With chapterIndex 2 and verseIndex 15, the last line of the title reads as the book
        // title followed by 3:16.
        actionSheetBuilder
                .setTitle(bookmarks.get(position).verseBody
                        + "\n\n" + bibleHelper.getBookTitle(bookmarks.get(position).bookIndex) + " "
                        + (bookmarks.get(position).chapterIndex + 1)
                        + ":" + (bookmarks.get(position).verseIndex + 1))
                .setCancelText(activity.getResources().getString(R.string.btn_cancel))
                .setTitleColor(Color.BLACK)
                .setItemTextColor(activity.getResources().getColor(R.color.colorPrimary))
                .setCancelTextColor(activity.getResources().getColor(R.color.colorPrimary))
                .show(new VerseActionListener(this, position, bookmark));
    }

    /**
     * Inflates against parent with attachToRoot false, because RecyclerView attaches the item view
     * itself; the parent is still used to resolve layout parameters.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        if (viewType == viewTypeItem) {
            itemView = LayoutInflater.from(activity).
                    inflate(R.layout.bookmark_list_item, parent, false);
            viewHolder = new ItemViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(activity).
                    inflate(R.layout.bookmark_list_item_ad, parent, false);
            viewHolder = new AdViewHolder(itemView);
        }
        return viewHolder;

    }

    /**
     * The two branches style a row in the same way; the ad branch also shows or hides the ad frame
     * and loads into it. A change to one branch has to be made in the other or the two row kinds
     * will differ.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == viewTypeItem) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Ad rows read the same index too, so no bookmark is skipped when an ad row appears.
            final Attempt bookmark = bookmarks.get(position);
            // Indexes are zero-based in the bookmark and shown one-based, so chapterIndex 0 and
            // verseIndex 0 read as 1:1.
            viewHolder.bookNumView.setText(bibleHelper.getBookTitle(bookmark.bookIndex) + " " + (bookmark.chapterIndex + 1) + ":" + (bookmark.verseIndex + 1));
            // The verse body is parsed as HTML, so markup in it is rendered as styling and
            // entities are decoded, not shown as raw text.
            viewHolder.contentView.setText(Html.fromHtml(bookmark.verseBody));
            // A new listener is set on every bind, so a recycled view never keeps the position of
            // the row it showed before.
            viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeletePopup(BookmarkAdapter.this, viewHolder.deleteImage, position);
                }
            });


            // TextView.setTextSize(float) takes scaled pixels, so a stored 18 means 18sp on all
            // three text views.
            if (fontSize > 0) {
                viewHolder.bookNumView.setTextSize(fontSize);
                viewHolder.chapterNumView.setTextSize(fontSize);
                viewHolder.contentView.setTextSize(fontSize);
            }
            // font types below 4 are bundled assets, the others are font files on the device
            if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4) {
                AnimationHelper.applyAssetFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", activity.getAssets(), viewHolder.bookNumView, 1);
                AnimationHelper.applyAssetFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", activity.getAssets(), viewHolder.chapterNumView, 1);
                // The stored style string is used here as an asset name and in the other branch as
                // a file path, so the type and style settings must be written together to agree.
                viewHolder.contentView.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            } else {
                AnimationHelper.applyFileFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", viewHolder.bookNumView, 1);
                AnimationHelper.applyFileFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", viewHolder.chapterNumView, 1);
                viewHolder.contentView.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            }

            // The same parsed colour is applied to all three text views; book and chapter views
            // share it with the content.
            if (!fontColor.isEmpty()) {
                viewHolder.bookNumView.setTextColor(Color.parseColor(fontColor));
                viewHolder.chapterNumView.setTextColor(Color.parseColor(fontColor));
                viewHolder.contentView.setTextColor(Color.parseColor(fontColor));
            }

            // The flag defaults to true when missing, so rows use palette colours by default and
            // turn black only when the stored value is false.
            if (!SettingsStore.getInstance(activity).prefs.getBoolean("night_mode", true)) {
                viewHolder.bookmarkLayout.setBackgroundColor(Color.BLACK);
                viewHolder.cardView.setCardBackgroundColor(Color.BLACK);
            } else {
                // cycle through the palette, one colour per bound item
                viewHolder.bookmarkLayout.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[themeIndex]));
                viewHolder.cardView.setCardBackgroundColor(Color.parseColor(ColorPalette.paletteColors[themeIndex]));
                // For a palette of 5 entries, an index of 4 goes back to 0 after use, so colours
                // repeat every five palette-coloured binds.
                if ((ColorPalette.paletteColors.length - 1) == themeIndex)
                    themeIndex = 0;
                else
                    themeIndex++;
            }

            // setPadding takes pixels; only the last bookmark gets 150 below it. Every other row
            // is set back to zero because a recycled view keeps the padding from its earlier bind.
            if (position == (bookmarks.size() - 1)) {
                viewHolder.bookmarkParent.setPadding(0, 0, 0, 150);
            } else {
                viewHolder.bookmarkParent.setPadding(0, 0, 0, 0);
            }
        } else {
            // An ad row is a full bookmark row plus an ad frame, bound the same way up to the ad
            // step.
            AdViewHolder viewHolder = (AdViewHolder) holder;
            // The bookmark is read at the same position as for plain rows, so the bookmark at an
            // ad position is still shown.
            final Attempt bookmark = bookmarks.get(position);
            viewHolder.bookNumView.setText(bibleHelper.getBookTitle(bookmark.bookIndex) + " " + (bookmark.chapterIndex + 1) + ":" + (bookmark.verseIndex + 1));

            viewHolder.contentView.setText(Html.fromHtml(bookmark.verseBody));
            viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeletePopup(BookmarkAdapter.this, viewHolder.deleteImage, position);
                }
            });

            if (fontSize > 0) {
                viewHolder.bookNumView.setTextSize(fontSize);
                viewHolder.chapterNumView.setTextSize(fontSize);
                viewHolder.contentView.setTextSize(fontSize);
            }
            if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4) {
                AnimationHelper.applyAssetFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", activity.getAssets(), viewHolder.bookNumView, 1);
                AnimationHelper.applyAssetFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", activity.getAssets(), viewHolder.chapterNumView, 1);
                viewHolder.contentView.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            } else {
                AnimationHelper.applyFileFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", viewHolder.bookNumView, 1);
                AnimationHelper.applyFileFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", viewHolder.chapterNumView, 1);
                viewHolder.contentView.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            }
            if (!fontColor.isEmpty()) {
                viewHolder.bookNumView.setTextColor(Color.parseColor(fontColor));
                viewHolder.chapterNumView.setTextColor(Color.parseColor(fontColor));
                viewHolder.contentView.setTextColor(Color.parseColor(fontColor));
            }

            if (!SettingsStore.getInstance(activity).prefs.getBoolean("night_mode", true)) {
                viewHolder.bookmarkLayout.setBackgroundColor(Color.BLACK);
                viewHolder.cardView.setCardBackgroundColor(Color.BLACK);
            } else {
                viewHolder.bookmarkLayout.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[themeIndex]));
                viewHolder.cardView.setCardBackgroundColor(Color.parseColor(ColorPalette.paletteColors[themeIndex]));
                if ((ColorPalette.paletteColors.length - 1) == themeIndex)
                    themeIndex = 0;
                else
                    themeIndex++;
            }

            if (position == (bookmarks.size() - 1)) {
                viewHolder.bookmarkParent.setPadding(0, 0, 0, 150);
            } else {
                viewHolder.bookmarkParent.setPadding(0, 0, 0, 0);
            }
            // Visibility is set in both cases because a recycled ad holder keeps whatever
            // visibility its earlier bind left.
            if (AdManager.isOnline(activity)) {
                viewHolder.adContainer.setVisibility(View.VISIBLE);
                viewHolder.adContainer.setPadding(20, 15, 20, 15);
                // The ad frame and the RecyclerView are passed to AdManager, which fills the
                // frame; the 2 is passed through unchanged.
                AdManager.loadNativeAd(activity, viewHolder.adContainer, 2, recyclerView);
            } else {
                // GONE, not INVISIBLE, so an offline ad row takes no space beyond its bookmark.
                viewHolder.adContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Ad rows are counted among the bookmarks, not added on top, so the count is always exactly
     * the list size.
     */
    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    /**
     * This must run before the first bind. Binding reads bibleHelper to build every reference, and
     * the configs loaded here decide where the ad rows fall. The clear empties the old list object
     * before the field refers to the newly fetched one.
     */
    public void setBibleHelper(BibleDatabaseHelper bibleDatabase) {
        this.bibleHelper = bibleDatabase;
        dbHelper = BibleDbHelper.getInstance(activity);
        configRows.clear();
        // The field is pointed at the list the helper returns, so configs loaded after this call
        // are not seen until setBibleHelper runs again.
        configRows = dbHelper.getConfigs();
    }

    /**
     * Looks up its views once, hides the separate chapter view and routes all clicks back to
     * itself. The three buttons act only after their bounce ends, while tapping the verse text
     * opens the action sheet at once.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView bookNumView;
        public TextView chapterNumView, shareButton, copyButton, readButton;
        public TextView contentView;
        public ImageView deleteImage;
        public LinearLayout bookmarkLayout, bookmarkParent;
        public CardView cardView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            bookNumView = (TextView) itemView.findViewById(R.id.book_num);
            chapterNumView = (TextView) itemView.findViewById(R.id.chapter_num);
            // Hidden because the book view already carries the full reference, chapter included.
            chapterNumView.setVisibility(View.GONE);
            contentView = (TextView) itemView.findViewById(R.id.content);
            cardView = itemView.findViewById(R.id.cardView);

            shareButton = (TextView) itemView.findViewById(R.id.shareBtn);
            copyButton = (TextView) itemView.findViewById(R.id.copyBtn);
            readButton = (TextView) itemView.findViewById(R.id.readBtn);

            deleteImage = (ImageView) itemView.findViewById(R.id.imgDelete);
            bookmarkLayout = itemView.findViewById(R.id.linearBookmark);
            bookmarkParent = itemView.findViewById(R.id.linearBookmarkParent);

            // The buttons always use the default font file, whatever font the user has chosen for
            // verse text.
            AnimationHelper.applyFont(activity, "Georgia.ttf", readButton);
            AnimationHelper.applyFont(activity, "Georgia.ttf", copyButton);
            AnimationHelper.applyFont(activity, "Georgia.ttf", shareButton);

            readButton.setOnClickListener(this);
            copyButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

            // The verse text takes both listeners: a tap opens the action sheet and a long press
            // shares.
            contentView.setOnClickListener(this);
            contentView.setOnLongClickListener(this);
        }

        /**
         * Dispatches on the clicked view's id. Each button case loads a new animation per click,
         * so each listener belongs to one click only, and the row is read again when the animation
         * ends rather than at click time.
         */
        @Override
        public void onClick(View v) {
            Animation animation;
            switch (v.getId()) {
                case R.id.shareBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20, animation);
                    shareButton.startAnimation(animation);

                    // Adding the listener right after starting still catches the end, because a
                    // view animation only advances on later frames.
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AnalyticsLogger analyticsLogger = new AnalyticsLogger(activity);
                            // The share label is chapter and verse, one-based, with no book, so
                            // chapterIndex 2 and verseIndex 15 give 3:16.
                            analyticsLogger.logVerseShareClicked(getAdapter().bookmarks.get(getAdapterPosition()).verseBody, getAdapter().bookmarks.get(getAdapterPosition()).chapterIndex + 1 + ":" + (getAdapter().bookmarks.get(ItemViewHolder.this.getAdapterPosition()).verseIndex + 1));
                            // The tracker event is sent only when a non-empty id is stored, and a
                            // session is opened just before it and closed just after.
                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);
                                DeviceEventTracker deviceEventTracker = new DeviceEventTracker(activity);
                                deviceEventTracker.sendVerseShareEvent(getAdapter().bookmarks.get(getAdapterPosition()).verseBody, (getAdapter().bookmarks.get(getAdapterPosition()).chapterIndex + 1) + ":" + (getAdapter().bookmarks.get(ItemViewHolder.this.getAdapterPosition()).verseIndex + 1));
                                FlurryAgent.onEndSession(activity);
                            }
                            // The whole list goes to the helper with the row index, so the helper
                            // picks the entry itself; the three nulls are passed through as they
                            // are.
                            AdManager.shareVerses(activity, bookmarks, null, null, null, getAdapterPosition());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;
                case R.id.copyBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20, animation);
                    copyButton.startAnimation(animation);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AnalyticsLogger analyticsLogger = new AnalyticsLogger(activity);
                            // This label uses book and chapter indexes as stored, zero-based, so
                            // bookIndex 42 and chapterIndex 2 give 42:2, a different form from the
                            // share label.
                            analyticsLogger.logVerseNotesClicked(getAdapter().bookmarks.get(getAdapterPosition()).verseBody,
                                    getAdapter().bookmarks.get(getAdapterPosition()).bookIndex + ":" + getAdapter().bookmarks.get(getAdapterPosition()).chapterIndex);
                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);
                                DeviceEventTracker deviceEventTracker = new DeviceEventTracker(activity);
                                deviceEventTracker.sendVerseCopyEvent(getAdapter().bookmarks.get(getAdapterPosition()).verseBody, getAdapter().bookmarks.get(getAdapterPosition()).bookIndex + ":" + getAdapter().bookmarks.get(getAdapterPosition()).chapterIndex);
                                FlurryAgent.onEndSession(activity);
                            }
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            // The clipboard text is made of blank-line-separated blocks: the
                            // reference, the verse, the app name with " v1.0", the stored short
                            // URL, and finally the first config's shareWebsiteUrl when any configs are
                            // loaded.
                            StringBuilder verse = new StringBuilder();
                            // The reference block is built the same way as the row heading, with
                            // one-based chapter and verse.
                            verse.append(getAdapter().bibleHelper.getBookTitle(getAdapter().bookmarks.get(getAdapterPosition()).bookIndex)).append(" ").append(getAdapter().bookmarks.get(getAdapterPosition()).chapterIndex + 1).append(":").append(getAdapter().bookmarks.get(getAdapterPosition()).verseIndex + 1);
                            verse.append("\n\n");
                            verse.append(getAdapter().bookmarks.get(getAdapterPosition()).verseBody);
                            verse.append("\n\n");
                            // The version block is always the fixed text 1.0, not read from the
                            // package.
                            verse.append(activity.getResources().getString(R.string.app_name)).append(" v").append("1.0");
                            verse.append("\n\n");
                            // An empty stored short URL still leaves its separator, so the copied
                            // text then has two blank lines in a row.
                            verse.append(SettingsStore.getInstance(activity).prefs.getString("shareShortURL", ""));
                            verse.append("\n\n");
                            if (!configRows.isEmpty()) {
                                verse.append(configRows.get(0).shareWebsiteUrl);
                            }
                            // The first argument is the clip's label, a description kept apart
                            // from the copied text itself.
                            ClipData clip = ClipData.newPlainText("label", verse.toString());
                            clipboard.setPrimaryClip(clip);
                            // The toast confirms the copy only after setPrimaryClip has returned.
                            Toast.makeText(activity, activity.getResources().getString(R.string.content_copied), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    break;
                case R.id.readBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20, animation);
                    readButton.startAnimation(animation);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Both the bookmark and its index are read once the animation ends, so
                            // the sheet title and the listener agree on the same row.
                            getAdapter().showActionDialog(getAdapter().bookmarks.get(getAdapterPosition()), getAdapterPosition());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    break;
                case R.id.content:
                    // A tap on the verse text opens the same sheet as the read button, without the
                    // animation delay.
                    getAdapter().showActionDialog(getAdapter().bookmarks.get(getAdapterPosition()), getAdapterPosition());
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no click follows the share.
            AdManager.shareVerses(activity, bookmarks, null, null, null, getAdapterPosition());
            return true;
        }

        /**
         * Gives the anonymous animation listeners a short way to reach the enclosing adapter,
         * since this inside them refers to the listener.
         */
        final BookmarkAdapter getAdapter() {
            return BookmarkAdapter.this;
        }
    }

    /**
     * Matches ItemViewHolder in fields, lookups and click handling and adds only the ad frame, so
     * any change to one holder has to be made to the other.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView bookNumView;
        public TextView chapterNumView, shareButton, copyButton, readButton;
        public TextView contentView;
        public ImageView deleteImage;
        public LinearLayout bookmarkLayout, bookmarkParent;
        public CardView cardView;
        public FrameLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            bookNumView = (TextView) itemView.findViewById(R.id.book_num);
            chapterNumView = (TextView) itemView.findViewById(R.id.chapter_num);
            chapterNumView.setVisibility(View.GONE);
            contentView = (TextView) itemView.findViewById(R.id.content);
            cardView = itemView.findViewById(R.id.cardView);

            shareButton = (TextView) itemView.findViewById(R.id.shareBtn);
            copyButton = (TextView) itemView.findViewById(R.id.copyBtn);
            readButton = (TextView) itemView.findViewById(R.id.readBtn);

            deleteImage = (ImageView) itemView.findViewById(R.id.imgDelete);
            bookmarkLayout = itemView.findViewById(R.id.linearBookmark);
            bookmarkParent = itemView.findViewById(R.id.linearBookmarkParent);
            // The frame that onBindViewHolder shows or hides and hands to AdManager to receive the
            // native ad.
            adContainer = itemView.findViewById(R.id.frameNativeAd);

            AnimationHelper.applyFont(activity, "Georgia.ttf", readButton);
            AnimationHelper.applyFont(activity, "Georgia.ttf", copyButton);
            AnimationHelper.applyFont(activity, "Georgia.ttf", shareButton);

            readButton.setOnClickListener(this);
            copyButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

            contentView.setOnClickListener(this);
            contentView.setOnLongClickListener(this);
        }

        /**
         * Same dispatch as in ItemViewHolder: three animated buttons that act once the bounce
         * ends, and a text tap that opens the sheet at once.
         */
        @Override
        public void onClick(View v) {
            Animation animation;
            switch (v.getId()) {
                case R.id.shareBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20, animation);
                    shareButton.startAnimation(animation);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AnalyticsLogger analyticsLogger = new AnalyticsLogger(activity);
                            // Share label in chapter:verse form, one-based, the same as for plain
                            // rows.
                            analyticsLogger.logVerseShareClicked(getAdapter().bookmarks.get(getAdapterPosition()).verseBody, getAdapter().bookmarks.get(getAdapterPosition()).chapterIndex + 1 + ":" + (getAdapter().bookmarks.get(AdViewHolder.this.getAdapterPosition()).verseIndex + 1));
                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);
                                DeviceEventTracker deviceEventTracker = new DeviceEventTracker(activity);
                                deviceEventTracker.sendVerseShareEvent(getAdapter().bookmarks.get(getAdapterPosition()).verseBody, (getAdapter().bookmarks.get(getAdapterPosition()).chapterIndex + 1) + ":" + (getAdapter().bookmarks.get(AdViewHolder.this.getAdapterPosition()).verseIndex + 1));
                                FlurryAgent.onEndSession(activity);
                            }
                            // Shares through the same helper as plain rows, with the full list and
                            // this row's index.
                            AdManager.shareVerses(activity, bookmarks, null, null, null, getAdapterPosition());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;
                case R.id.copyBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20, animation);
                    copyButton.startAnimation(animation);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AnalyticsLogger analyticsLogger = new AnalyticsLogger(activity);
                            // Copy label in bookIndex:chapterIndex form, zero-based, the same as
                            // for plain rows.
                            analyticsLogger.logVerseNotesClicked(getAdapter().bookmarks.get(getAdapterPosition()).verseBody,
                                    getAdapter().bookmarks.get(getAdapterPosition()).bookIndex + ":" + getAdapter().bookmarks.get(getAdapterPosition()).chapterIndex);
                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);
                                DeviceEventTracker deviceEventTracker = new DeviceEventTracker(activity);
                                deviceEventTracker.sendVerseCopyEvent(getAdapter().bookmarks.get(getAdapterPosition()).verseBody, getAdapter().bookmarks.get(getAdapterPosition()).bookIndex + ":" + getAdapter().bookmarks.get(getAdapterPosition()).chapterIndex);
                                FlurryAgent.onEndSession(activity);
                            }
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            StringBuilder verse = new StringBuilder();
                            // The copied blocks follow the same order and separators as for plain
                            // rows, so both row kinds copy the same text.
                            verse.append(getAdapter().bibleHelper.getBookTitle(getAdapter().bookmarks.get(getAdapterPosition()).bookIndex)).append(" ").append(getAdapter().bookmarks.get(getAdapterPosition()).chapterIndex + 1).append(":").append(getAdapter().bookmarks.get(getAdapterPosition()).verseIndex + 1);
                            verse.append("\n\n");
                            verse.append(getAdapter().bookmarks.get(getAdapterPosition()).verseBody);
                            verse.append("\n\n");
                            verse.append(activity.getResources().getString(R.string.app_name)).append(" v").append("1.0");
                            verse.append("\n\n");
                            verse.append(SettingsStore.getInstance(activity).prefs.getString("shareShortURL", ""));
                            verse.append("\n\n");
                            // The website block is added only when configs are loaded, so before
                            // setBibleHelper the copied text ends with separators only.
                            if (!configRows.isEmpty()) {
                                verse.append(configRows.get(0).shareWebsiteUrl);
                            }
                            ClipData clip = ClipData.newPlainText("label", verse.toString());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(activity, activity.getResources().getString(R.string.content_copied), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    break;
                case R.id.readBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2, 20, animation);
                    readButton.startAnimation(animation);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Opens the same action sheet as a plain row, built from the bookmark
                            // at this ad row's position.
                            getAdapter().showActionDialog(getAdapter().bookmarks.get(getAdapterPosition()), getAdapterPosition());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    break;
                case R.id.content:
                    // A tap on the text opens the sheet at once, the same as on a plain row.
                    getAdapter().showActionDialog(getAdapter().bookmarks.get(getAdapterPosition()), getAdapterPosition());
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no click follows the share.
            AdManager.shareVerses(activity, bookmarks, null, null, null, getAdapterPosition());
            return true;
        }

        /**
         * Same role as in ItemViewHolder: reaches the enclosing adapter from inside anonymous
         * listeners.
         */
        final BookmarkAdapter getAdapter() {
            return BookmarkAdapter.this;
        }
    }
}
