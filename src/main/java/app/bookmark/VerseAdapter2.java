/*
 * Turns a list of Attempt records, each a saved verse with book, chapter and verse indices, body
 * text and a timestamp, into RecyclerView rows of four kinds: card or plain, each with or without
 * a native ad frame. getItemViewType picks the kind from the position and the card_effect
 * preference, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it,
 * reading several preferences again on every bind. One palette index, colorIndex, is shared by all
 * rows and advances on each bind that is not black. Each holder sends verse taps to showVerseMenu
 * and long presses to sharing, and runs a bounce animation on its read, share and image buttons
 * before acting.
 */
package app.bookmark;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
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
import app.ui.fragments.VerseImageFragment;
import app.ui.fragments.VerseOfDayFragment2;
import app.util.AnimationHelper;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.flurry.android.FlurryAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists verses in card or plain rows, with some rows also showing a native ad. Attempt class is used as model
 */

@SuppressWarnings({"rawtypes", "unchecked"})
public class VerseAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Backing list for every row. The row count and every bound position index into it, and that
    // includes ad rows, which show a verse as well as an ad. It is stored as passed, so the
    // caller's later changes show once the adapter is notified.
    public List<Attempt> verses;
    // Hosting activity, used for inflation, resources, assets and preferences. The image button
    // also casts it to MainActivity, and the constructor checks it for the listener interface.
    public Activity activity;
    // Passed to AdManager.loadNativeAd on every bind of an ad row.
    public RecyclerView recyclerView;
    public FragmentManager fragmentManager;
    // fontSize comes from font_size_key, and its default of 0 leaves the layout's own text size.
    // colorIndex starts at 0 and names the next ColorPalette.paletteColors slot. It is shared by
    // every row and moves on each coloured bind, so a row's colour depends on bind order, not on
    // its position.
    public int fontSize, colorIndex;
    public SettingsStore settings;
    // Read from card_effect once, in the constructor, with a default of true. getItemViewType uses
    // it to choose card over plain types, so a changed setting only takes effect with a new
    // adapter.
    public boolean cardEffect;
    // Formats the label of rows from position 2 onward as two-digit day, two-digit month and
    // four-digit year, separated by dashes.
    public SimpleDateFormat dateFormat;
    // Source of book names, book titles and the bookmark and note flags. Every bind and every
    // read-button tap call it, so it must be assigned before the list is shown.
    public BibleDatabaseHelper database;

    // Non-null only when the activity implements ChapterSelectionListener. While it is null, the
    // read button still logs its events but opens no passage.
    public ChapterSelectionDialog.ChapterSelectionListener listener;

    // View type ids. getItemViewType returns them, onCreateViewHolder maps them to holders and
    // onBindViewHolder casts by them, so all three must agree. Both of the latter treat any id
    // they don't match as a plain ad row.
    public int TYPE_CARD = 1;
    public int TYPE_PLAIN = 2;
    public int TYPE_AD_CARD = 3;
    public int TYPE_AD_PLAIN = 4;

    // When non-empty, the nativeAdRow of entry 0 sets the ad spacing in getItemViewType, and no
    // other entry is read. It starts empty, so the fixed default spacing applies until a caller
    // adds an entry.
    public ArrayList<QuizConfig> configRows = new ArrayList<>();
    public BibleDbHelper dbHelper;

    // Stores the collaborators and caches the font size and card preference. The list is kept by
    // reference, not copied, and the activity decides whether read taps reach a listener.
    public VerseAdapter2(Activity act, List<Attempt> list, RecyclerView recyclerView, FragmentManager fragmentManager) {
        this.verses = list;
        this.activity = act;
        this.recyclerView = recyclerView;
        this.fragmentManager = fragmentManager;
        // No locale is passed, so the pattern is applied with the default locale.
        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        // instanceof is also false for a null activity, which leaves listener null.
        if (activity instanceof ChapterSelectionDialog.ChapterSelectionListener) {
            listener = (ChapterSelectionDialog.ChapterSelectionListener) activity;
        }

        // Only fontSize and cardEffect are cached here. onBindViewHolder fetches SettingsStore
        // again on every bind for font type, font style and night_mode.
        this.settings = SettingsStore.getInstance(activity);
        fontSize = settings.prefs.getInt("font_size_key", 0);
        int font_type = settings.prefs.getInt("font_type_key", 0);
        String color_type = settings.prefs.getString("font_color_key", "");
        String background_color_type = settings.prefs.getString("font_background_color_key", "");
        // With the default of true, card layouts are used until the user turns the setting off.
        cardEffect = settings.prefs.getBoolean("card_effect", true);
    }

    // Opens an action sheet for the verse at position with four labels in a fixed order. The
    // user's choice goes to a ChapterActionListener built from this adapter, the position and the
    // verse.
    public final void showVerseMenu(final Attempt verse, final int position) {
        ArrayList<String> actionsList = new ArrayList();
        actionsList.add("Read Full Chapter");
        actionsList.add("Share As Text");
        actionsList.add("Share As Image");
        actionsList.add("Copy");
        ActionSheetBuilder sheet = new ActionSheetBuilder(this.activity, actionsList);
        StringBuilder sheetTitle = new StringBuilder();
        // The title is the verse body, a blank line, then the reference. It reads
        // verses.get(position) rather than the verse argument, so the two must be the same entry,
        // which holds for every content-tap caller in this file.
        sheetTitle.append(verses.get(position).verseBody);
        sheetTitle.append("\n\n");
        // Appends the book name for bookIndex from database, followed by a space.
        AnimationHelper.appendBookName(this.database, verses.get(position).bookIndex, sheetTitle, " ");
        // The chapter part comes from AnimationHelper.appendNumber with chapterIndex and the
        // argument 1, followed by a colon.
        AnimationHelper.appendNumber(verses.get(position).chapterIndex, 1, sheetTitle, ":");
        // verseIndex is shown one-based, matching the reference in the row.
        sheetTitle.append(verses.get(position).verseIndex + 1);
        // Each setter returns the builder, so the chained result is kept. The cancel label comes
        // from btn_cancel, the title is black, and items and cancel use colorPrimary.
        sheet = sheet.setTitle(sheetTitle.toString()).setCancelText(activity.getResources().getString(R.string.btn_cancel)).setTitleColor(Color.BLACK).setItemTextColor(activity.getResources().getColor(R.color.colorPrimary)).setCancelTextColor(activity.getResources().getColor(R.color.colorPrimary));
        sheet.show(new ChapterActionListener(this, position, verse));
    }

    // Picks one of the four types from the position and cardEffect, and position 0 is never an ad.
    // With configRows empty, ads fall at position 3 and at every later position above 5 where
    // position % 4 == 3, so at 3, 7, 11 and 15. Every other row is a plain verse row in the chosen
    // style.
    @Override
    public int getItemViewType(int position) {
        // ad rows are mixed in at fixed intervals
        if (configRows.size() > 0) {
            // With a configured nativeAdRow n, the first ad is at n - 2, and later ads are at
            // positions above n where position % (n - 1) == 3. For n = 6 that gives 4, then 8, 13
            // and 18. For n = 5 it gives 3, 7 and 11, the same as the default spacing.
            if (cardEffect) {
                if (position == 0) {
                    // Checked first, so for n = 2, which puts n - 2 at 0, row 0 still gets no ad.
                    return TYPE_CARD;
                } else if (position == configRows.get(0).nativeAdRow - 2) {
                    return TYPE_AD_CARD;
                } else if (position > configRows.get(0).nativeAdRow &&
                        position % (configRows.get(0).nativeAdRow - 1) == 3) {
                    // n must not be 1, because n - 1 would then be 0 and the modulus would throw
                    // ArithmeticException. For n from 2 to 4 no remainder can reach 3, so only the
                    // n - 2 row gets an ad.
                    return TYPE_AD_CARD;
                }

                return TYPE_CARD;
            }
            else {
                // Follows the same rules as the card branch and returns the plain types. A change
                // to the spacing must be made in both branches, and in the default branches below.
                if (position == 0) {
                    return TYPE_PLAIN;
                } else if (position == configRows.get(0).nativeAdRow - 2) {
                    return TYPE_AD_PLAIN;
                } else if (position > configRows.get(0).nativeAdRow &&
                        position % (configRows.get(0).nativeAdRow - 1) == 3) {
                    return TYPE_AD_PLAIN;
                }

                return TYPE_PLAIN;
            }
        }

        // Fixed spacing used while configRows is empty.
        if (cardEffect) {
            if (position == 0) {
                return TYPE_CARD;
            } else if (position == 3) {
                return TYPE_AD_CARD;
            } else if (position > 5 &&
                    position % 4 == 3) {
                // The > 5 test leaves out only position 3, which the previous check already
                // matched. Position 7 gives 7 % 4 = 3 and becomes an ad, while 6 and 8 do not.
                return TYPE_AD_CARD;
            }

            return TYPE_CARD;
        }
        else {
            // Plain counterpart of the default card spacing, returning TYPE_PLAIN and
            // TYPE_AD_PLAIN at the same positions.
            if (position == 0) {
                return TYPE_PLAIN;
            } else if (position == 3) {
                return TYPE_AD_PLAIN;
            } else if (position > 5 &&
                    position % 4 == 3) {
                return TYPE_AD_PLAIN;
            }

            return TYPE_PLAIN;
        }
    }

    // Fills the holder from verses.get(position) in four near-identical branches chosen by view
    // type. Each sets the reference, HTML body, day number and label, bookmark and note icons,
    // text size, typeface and background. The ad types also handle the native ad frame. Font
    // choice and night_mode are read on each bind, so changes show as rows rebind, while fontSize
    // stays as it was read at construction.
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == TYPE_CARD) {
            // This cast needs onCreateViewHolder to have built a ViewHolderCard for TYPE_CARD.
            ViewHolderCard itemHolder = (ViewHolderCard) holder;
            StringBuilder builder = new StringBuilder();
            // The reference is the book name and a space, followed by chapter and verse.
            AnimationHelper.appendBookName(this.database, this.verses.get(position).bookIndex, builder, " ");
            // The reference shows chapterIndex and verseIndex plus one. For example, 2 and
            // 15 are shown as "3:16". The read button passes the raw values to the listener
            // without this offset.
            itemHolder.bookName.setText(builder.append(String.valueOf(this.verses.get(position).chapterIndex + 1)).append(":").append(String.valueOf(this.verses.get(position).verseIndex + 1)).toString());
            // verseBody is parsed as HTML, so markup in the stored text is rendered rather than
            // shown as tags.
            itemHolder.content.setText(Html.fromHtml(this.verses.get(position).verseBody));
            // timestamp is read as milliseconds since the epoch. getDate on the resulting
            // java.sql.Date gives the day of month in the default time zone, so the badge shows a
            // number from 1 to 31.
            Date date = new Date(this.verses.get(position).timestamp);
            itemHolder.currentDay.setText(new StringBuilder("").append(date.getDate()).toString());

            // The label goes by list position, not by timestamp. Row 0 reads today and row 1 reads
            // yesterday whatever their stored time, and rows from 2 onward show the formatted
            // date.
            if (position == 0) {
                itemHolder.todayText.setText(activity.getResources().getString(R.string.today));
            } else if (position == 1) {
                itemHolder.todayText.setText(activity.getResources().getString(R.string.yesterday));
            } else {
                itemHolder.todayText.setText(dateFormat.format(date));
            }

            // Each bind queries database once for the bookmark flag and once for a note. Both
            // icons are set to VISIBLE or GONE every time, so a recycled row never keeps the
            // previous verse's icons.
            if (this.database.isBookmarked(this.verses.get(position))) {
                itemHolder.bookmarkImg.setVisibility(View.VISIBLE);
            } else {
                itemHolder.bookmarkImg.setVisibility(View.GONE);
            }

            if (this.database.hasNote(this.verses.get(position))) {
                itemHolder.noteImg.setVisibility(View.VISIBLE);
            } else {
                itemHolder.noteImg.setVisibility(View.GONE);
            }
            // Only a positive size overrides. At 0 the text keeps the size the row already has,
            // and a positive size applies to the reference, day badge and body alike.
            if (fontSize > 0) {
                itemHolder.bookName.setTextSize(fontSize);
                itemHolder.currentDay.setTextSize(fontSize);
                itemHolder.content.setTextSize(fontSize);
            }
            // A font_type_key below 4 loads font_style_key as an asset name with createFromAsset.
            // From 4 upward the stored value is read as a file path with createFromFile. Both
            // paths fall back to the same default name when the key is unset.
            if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4) {
                // The day badge goes through the helper with the style argument 1, while body and
                // reference get their typeface set directly.
                AnimationHelper.applyAssetFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", activity.getAssets(), itemHolder.currentDay, 1);
                itemHolder.content.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
                itemHolder.bookName.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            } else {
                AnimationHelper.applyFileFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", itemHolder.currentDay, 1);
                itemHolder.content.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
                itemHolder.bookName.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            }
            // night_mode defaults to true. When it is false, the row, card and badge turn black
            // and the method returns before the palette step, so black rows never advance
            // colorIndex.
            if (!SettingsStore.getInstance(activity).prefs.getBoolean("night_mode", true)) {
                itemHolder.verseParent.setBackgroundColor(Color.BLACK);
                itemHolder.cardView.setCardBackgroundColor(Color.BLACK);
                itemHolder.currentDay.setBackgroundColor(Color.BLACK);
                return;
            }
            // Otherwise the row, card and badge take the current palette colour. Each
            // paletteColors entry must be a string Color.parseColor accepts, such as a hex colour
            // with a leading hash.
            itemHolder.verseParent.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
            itemHolder.cardView.setCardBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
            itemHolder.currentDay.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));

            // colorIndex wraps to 0 after the last entry. With three colours, successive binds use
            // 0, 1, 2, 0, 1, counted across all rows in bind order, so a row scrolled back into
            // view can get a different colour.
            if (ColorPalette.paletteColors.length - 1 == colorIndex) {
                colorIndex = 0;
            } else {
                colorIndex++;
            }
        }
        else if (holder.getItemViewType() == TYPE_PLAIN) {
            // Plain rows have no CardView, so only the row and the day badge are coloured below.
            ViewHolderPlain itemHolder = (ViewHolderPlain) holder;
            StringBuilder builder = new StringBuilder();
            AnimationHelper.appendBookName(this.database, this.verses.get(position).bookIndex, builder, " ");
            // Same one-based reference as the card rows: chapterIndex 0 and verseIndex 0 show as
            // 1:1.
            itemHolder.bookName.setText(builder.append(String.valueOf(this.verses.get(position).chapterIndex + 1)).append(":").append(String.valueOf(this.verses.get(position).verseIndex + 1)).toString());
            itemHolder.content.setText(Html.fromHtml(this.verses.get(position).verseBody));
            Date date = new Date(this.verses.get(position).timestamp);
            itemHolder.currentDay.setText(new StringBuilder("").append(date.getDate()).toString());

            if (position == 0) {
                itemHolder.todayText.setText(activity.getResources().getString(R.string.today));
            } else if (position == 1) {
                itemHolder.todayText.setText(activity.getResources().getString(R.string.yesterday));
            } else {
                // dateFormat is used for rows at position 2 and beyond.
                itemHolder.todayText.setText(dateFormat.format(date));
            }

            if (this.database.isBookmarked(this.verses.get(position))) {
                itemHolder.bookmarkImg.setVisibility(View.VISIBLE);
            } else {
                itemHolder.bookmarkImg.setVisibility(View.GONE);
            }

            if (this.database.hasNote(this.verses.get(position))) {
                itemHolder.noteImg.setVisibility(View.VISIBLE);
            } else {
                itemHolder.noteImg.setVisibility(View.GONE);
            }
            if (fontSize > 0) {
                itemHolder.bookName.setTextSize(fontSize);
                itemHolder.currentDay.setTextSize(fontSize);
                itemHolder.content.setTextSize(fontSize);
            }
            // Unlike the card branches, the body here also goes through the helper with style 1.
            // The reference still gets its typeface set directly.
            if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4) {
                AnimationHelper.applyAssetFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", activity.getAssets(), itemHolder.currentDay, 1);
                AnimationHelper.applyAssetFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", activity.getAssets(), itemHolder.content, 1);
                itemHolder.bookName.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            } else {
                AnimationHelper.applyFileFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", itemHolder.currentDay, 1);
                AnimationHelper.applyFileFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", itemHolder.content, 1);
                itemHolder.bookName.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            }
            // Same night_mode rule as the card branch. The early return skips only the palette
            // step, which is the last step in this branch.
            if (!SettingsStore.getInstance(activity).prefs.getBoolean("night_mode", true)) {
                itemHolder.verseParent.setBackgroundColor(Color.BLACK);
                itemHolder.currentDay.setBackgroundColor(Color.BLACK);
                return;
            }
            itemHolder.verseParent.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
            itemHolder.currentDay.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));

            // Same wrap-around as the card rows, on the same shared index, so card and plain binds
            // never both happen within one adapter and the sequence stays continuous.
            if (ColorPalette.paletteColors.length - 1 == colorIndex) {
                colorIndex = 0;
            } else {
                colorIndex++;
            }
        }
        else if (holder.getItemViewType() == TYPE_AD_CARD) {
            // Ad card rows run the same verse steps as TYPE_CARD, then fill the native ad frame.
            ViewHolderAdCard itemHolder = (ViewHolderAdCard) holder;
            StringBuilder builder = new StringBuilder();
            AnimationHelper.appendBookName(this.database, this.verses.get(position).bookIndex, builder, " ");
            itemHolder.bookName.setText(builder.append(String.valueOf(this.verses.get(position).chapterIndex + 1)).append(":").append(String.valueOf(this.verses.get(position).verseIndex + 1)).toString());
            itemHolder.content.setText(Html.fromHtml(this.verses.get(position).verseBody));
            Date date = new Date(this.verses.get(position).timestamp);
            itemHolder.currentDay.setText(new StringBuilder("").append(date.getDate()).toString());

            if (position == 0) {
                itemHolder.todayText.setText(activity.getResources().getString(R.string.today));
            } else if (position == 1) {
                itemHolder.todayText.setText(activity.getResources().getString(R.string.yesterday));
            } else {
                itemHolder.todayText.setText(dateFormat.format(date));
            }

            // Icon visibility is reset on every bind, exactly as in the non-ad rows.
            if (this.database.isBookmarked(this.verses.get(position))) {
                itemHolder.bookmarkImg.setVisibility(View.VISIBLE);
            } else {
                itemHolder.bookmarkImg.setVisibility(View.GONE);
            }

            if (this.database.hasNote(this.verses.get(position))) {
                itemHolder.noteImg.setVisibility(View.VISIBLE);
            } else {
                itemHolder.noteImg.setVisibility(View.GONE);
            }
            if (fontSize > 0) {
                itemHolder.bookName.setTextSize(fontSize);
                itemHolder.currentDay.setTextSize(fontSize);
                itemHolder.content.setTextSize(fontSize);
            }
            // Font handling matches the card branch: only the day badge goes through the helper,
            // body and reference are set directly.
            if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4) {
                AnimationHelper.applyAssetFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", activity.getAssets(), itemHolder.currentDay, 1);
                itemHolder.content.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
                itemHolder.bookName.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            } else {
                AnimationHelper.applyFileFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", itemHolder.currentDay, 1);
                itemHolder.content.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
                itemHolder.bookName.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            }
            // if/else replaces the early return of the non-ad branches, because the ad step below
            // must run in both colour modes.
            if (!SettingsStore.getInstance(activity).prefs.getBoolean("night_mode", true)) {
                itemHolder.verseParent.setBackgroundColor(Color.BLACK);
                itemHolder.cardView.setCardBackgroundColor(Color.BLACK);
                itemHolder.currentDay.setBackgroundColor(Color.BLACK);
            } else {
                itemHolder.verseParent.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
                itemHolder.cardView.setCardBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
                itemHolder.currentDay.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));

                // The palette index advances only in the coloured case, as in every other branch.
                if (ColorPalette.paletteColors.length - 1 == colorIndex) {
                    colorIndex = 0;
                } else {
                    colorIndex++;
                }
            }

            // The ad frame is shown and loaded only when AdManager reports the device online, and
            // hidden otherwise, so the row then shows just the verse. Visibility is set in both
            // cases, so a recycled ad row never keeps an earlier frame state.
            if (AdManager.isOnline(activity)) {
                itemHolder.adFrame.setVisibility(View.VISIBLE);
                // setPadding takes pixels, so the space around the ad varies with screen density.
                itemHolder.adFrame.setPadding(20, 20, 20, 15);
                // A new native ad load starts on every bind of the row, including each time it
                // scrolls back into view. The adapter's RecyclerView goes along with the frame.
                AdManager.loadNativeAd(activity, itemHolder.adFrame, 2, recyclerView);
            }
            else {
                itemHolder.adFrame.setVisibility(View.GONE);
            }
        }
        else {
            // Every type not matched above lands here, and the cast needs the holder to be a
            // ViewHolderAdPlain, which onCreateViewHolder's final branch guarantees.
            ViewHolderAdPlain itemHolder = (ViewHolderAdPlain) holder;
            StringBuilder builder = new StringBuilder();
            AnimationHelper.appendBookName(this.database, this.verses.get(position).bookIndex, builder, " ");
            // The reference is built exactly as in the other three branches, with chapter and
            // verse both shown one-based.
            itemHolder.bookName.setText(builder.append(String.valueOf(this.verses.get(position).chapterIndex + 1)).append(":").append(String.valueOf(this.verses.get(position).verseIndex + 1)).toString());
            itemHolder.content.setText(Html.fromHtml(this.verses.get(position).verseBody));
            Date date = new Date(this.verses.get(position).timestamp);
            itemHolder.currentDay.setText(new StringBuilder("").append(date.getDate()).toString());

            if (position == 0) {
                itemHolder.todayText.setText(activity.getResources().getString(R.string.today));
            } else if (position == 1) {
                itemHolder.todayText.setText(activity.getResources().getString(R.string.yesterday));
            } else {
                itemHolder.todayText.setText(dateFormat.format(date));
            }

            if (this.database.isBookmarked(this.verses.get(position))) {
                itemHolder.bookmarkImg.setVisibility(View.VISIBLE);
            } else {
                itemHolder.bookmarkImg.setVisibility(View.GONE);
            }

            if (this.database.hasNote(this.verses.get(position))) {
                itemHolder.noteImg.setVisibility(View.VISIBLE);
            } else {
                itemHolder.noteImg.setVisibility(View.GONE);
            }
            if (fontSize > 0) {
                itemHolder.bookName.setTextSize(fontSize);
                itemHolder.currentDay.setTextSize(fontSize);
                itemHolder.content.setTextSize(fontSize);
            }
            // Font handling matches the plain branch: badge and body through the helper, reference
            // set directly.
            if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4) {
                AnimationHelper.applyAssetFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", activity.getAssets(), itemHolder.currentDay, 1);
                AnimationHelper.applyAssetFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", activity.getAssets(), itemHolder.content, 1);
                itemHolder.bookName.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            } else {
                AnimationHelper.applyFileFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", itemHolder.currentDay, 1);
                AnimationHelper.applyFileFont(SettingsStore.getInstance(activity).prefs, "font_style_key", "Georgia.ttf", itemHolder.content, 1);
                itemHolder.bookName.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            }
            // As in the ad card branch, if/else keeps the ad step reachable in both colour modes.
            if (!SettingsStore.getInstance(activity).prefs.getBoolean("night_mode", true)) {
                itemHolder.verseParent.setBackgroundColor(Color.BLACK);
                itemHolder.currentDay.setBackgroundColor(Color.BLACK);
            } else {
                itemHolder.verseParent.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
                itemHolder.currentDay.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));

                if (ColorPalette.paletteColors.length - 1 == colorIndex) {
                    colorIndex = 0;
                } else {
                    colorIndex++;
                }
            }

            // Same online check, padding and per-bind ad load as the ad card rows.
            if (AdManager.isOnline(activity)) {
                itemHolder.adFrame.setVisibility(View.VISIBLE);
                itemHolder.adFrame.setPadding(20, 20, 20, 15);
                AdManager.loadNativeAd(activity, itemHolder.adFrame, 2, recyclerView);
            }
            else {
                itemHolder.adFrame.setVisibility(View.GONE);
            }
        }
    }

    // Counts verses only. An ad row still shows the verse at its position, so ads add no extra
    // positions.
    @Override
    public int getItemCount() {
        return verses.size();
    }

    // Maps each view type to its layout and holder class. The final else builds the plain ad
    // holder for TYPE_AD_PLAIN and for any unmatched id, which matches the final else in
    // onBindViewHolder.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CARD) {
            // Inflated with a null root, so the view is not attached here, and RecyclerView adds
            // it to the list itself.
            View view = LayoutInflater.from(activity).inflate(R.layout.verse_list_item, null);
            return new ViewHolderCard(view);
        }
        else if (viewType == TYPE_PLAIN) {
            View view = LayoutInflater.from(activity).inflate(R.layout.verse_list_item_without_card, null);
            return new  ViewHolderPlain(view);
        }
        else if (viewType == TYPE_AD_CARD) {
            View view = LayoutInflater.from(activity).inflate(R.layout.verse_list_item_ad, null);
            return new ViewHolderAdCard(view);
        }
        else {
            View view = LayoutInflater.from(activity).inflate(R.layout.verse_list_item_without_card_ad, null);
            return new  ViewHolderAdPlain(view);
        }
    }

    public void onEvent(VerseOfDayFragment2 verseOfDayFragment) {
    }

    // Holds the card row's views and handles its input. Verse taps open showVerseMenu, a long
    // press shares, and the image, read and share buttons bounce before acting in onAnimationEnd.
    @SuppressWarnings("ALL")
    public class ViewHolderCard extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView bookName, content, imageBtn, readBtn, currentDay, shareBtn, todayText;
        public LinearLayout verseParent;
        public CardView cardView;
        public ImageView bookmarkImg, noteImg;

        public ViewHolderCard(View itemView) {
            super(itemView);
            // Every id looked up here must exist in verse_list_item. The icons and the four
            // clickable views are used right away below, so a missing id would fail in this
            // constructor.
            this.bookName = (TextView) itemView.findViewById(R.id.bookName);
            this.content = (TextView) itemView.findViewById(R.id.content);
            this.currentDay = (TextView) itemView.findViewById(R.id.currentDay);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.linearVerse);
            ImageView speakImg = (ImageView) itemView.findViewById(R.id.speakVerseImg);
            this.bookmarkImg = (ImageView) itemView.findViewById(R.id.bookmarkImg);
            this.noteImg = (ImageView) itemView.findViewById(R.id.imgNoteHighlight);
            this.cardView = (CardView) itemView.findViewById(R.id.cardView);
            this.imageBtn = (TextView) itemView.findViewById(R.id.imageBtn);
            this.readBtn = (TextView) itemView.findViewById(R.id.readBtn);
            this.shareBtn = (TextView) itemView.findViewById(R.id.shareBtn);
            this.verseParent = (LinearLayout) itemView.findViewById(R.id.linearVerseParent);
            LinearLayout currentDayParent = (LinearLayout) itemView.findViewById(R.id.linearCurrentDay);
            this.todayText = (TextView) itemView.findViewById(R.id.txtToday);

            // The button labels get the fixed default font asset, independent of the
            // font_style_key choice applied to the verse text on bind.
            AnimationHelper.applyFont(VerseAdapter2.this.activity, "Georgia.ttf", this.readBtn);
            AnimationHelper.applyFont(VerseAdapter2.this.activity, "Georgia.ttf", this.imageBtn);
            AnimationHelper.applyFont(VerseAdapter2.this.activity, "Georgia.ttf", this.shareBtn);
            // The icons are tinted white once per holder. Binds only toggle their visibility.
            bookmarkImg.setColorFilter(Color.WHITE);
            noteImg.setColorFilter(Color.WHITE);
            AnimationHelper.applyFont(VerseAdapter2.this.activity, "Georgia.ttf", this.shareBtn);
            // This one holder listens to all four views and tells them apart by id in onClick.
            this.shareBtn.setOnClickListener(this);
            this.readBtn.setOnClickListener(this);
            this.imageBtn.setOnClickListener(this);
            this.content.setOnClickListener(this);
            // content takes both listeners: a tap opens the verse menu and a long press shares.
            this.content.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // One Animation variable serves all three button cases, each loading a fresh instance.
            Animation animation;
            // Dispatches on the clicked view's id. For the buttons, getAdapterPosition is read
            // when the animation ends, not at the tap, so it gives the row's position at that
            // moment.
            switch (v.getId()) {
                case R.id.content:
                    // The current adapter position picks both the verse and the position handed to
                    // showVerseMenu.
                    VerseAdapter2.this.showVerseMenu(VerseAdapter2.this.verses.get(getAdapterPosition()), getAdapterPosition());
                    break;
                case R.id.imageBtn:
                    // applyBounce, with 0.2 and 20.0, is applied to the loaded animation before it
                    // starts.
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2d, 20.0d, animation);
                    imageBtn.startAnimation(animation);
                    // The listener is set right after startAnimation on the same thread, before
                    // any frame runs, so onAnimationEnd still fires when the bounce finishes.
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The image dialog gets the verse serialized under verseModel and an
                            // empty imagePath.
                            VerseImageFragment fragment = new VerseImageFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("verseModel", VerseAdapter2.this.verses.get(getAdapterPosition()));
                            bundle.putString("imagePath", "");
                            fragment.setArguments(bundle);
                            // This cast needs the hosting activity to be MainActivity, and the
                            // dialog is shown with an empty tag.
                            fragment.show(((MainActivity) activity).getSupportFragmentManager(), "");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.readBtn:
                    // The read button uses the same bounce, then logs and opens the passage once
                    // it ends.
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2d, 20.0d, animation);
                    readBtn.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Analytics gets the raw bookIndex:chapterIndex pair, with no
                            // plus-one offset. This differs from the shared reference, which adds
                            // one to the verse number.
                            new AnalyticsLogger(VerseAdapter2.this.activity).logVerseReadClicked(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex + ":" + VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex);

                            // The second tracker runs only when flurry_id holds a non-empty value.
                            // A FlurryAgent session is opened and closed around the single event,
                            // so each read tap makes its own session.
                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);

                                DeviceEventTracker deviceTracker = new DeviceEventTracker(activity);
                                deviceTracker.sendVerseReadEvent(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex + ":" + VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex);

                                FlurryAgent.onEndSession(activity);
                            }

                            // Without a listener the read tap only logs.
                            if (VerseAdapter2.this.listener != null) {
                                // onPassageSelected gets the book title from database and the raw
                                // zero-based indices, unlike the one-based reference shown on the
                                // row.
                                VerseAdapter2.this.listener.onPassageSelected(VerseAdapter2.this.database.getBookTitle(VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex), VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex, VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex, VerseAdapter2.this.verses.get(getAdapterPosition()).verseIndex);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.shareBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2d, 20.0d, animation);
                    shareBtn.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The share is logged, optionally sent to the tracker, and only then
                            // run, so the logging happens before shareVerses is called.
                            AnalyticsLogger logger = new AnalyticsLogger(VerseAdapter2.this.activity);
                            StringBuilder reference = new StringBuilder();
                            // The chapter part comes from appendNumber with argument 1 and a
                            // colon, then verseIndex plus one is appended. For verseIndex 15 the
                            // verse part is 16.
                            AnimationHelper.appendNumber(VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex, 1, reference, ":");
                            // The shared reference is chapterIndex-based with verseIndex
                            // plus one.
                            logger.logVerseShareClicked(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, reference.append(VerseAdapter2.this.verses.get(getAdapterPosition()).verseIndex + 1).toString());

                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);

                                DeviceEventTracker deviceTracker = new DeviceEventTracker(activity);
                                // A separate builder is needed because the first one already holds
                                // the appended verse number.
                                StringBuilder trackerReference = new StringBuilder();
                                AnimationHelper.appendNumber(VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex, 1, trackerReference, ":");
                                deviceTracker.sendVerseShareEvent(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, trackerReference.append(VerseAdapter2.this.verses.get(getAdapterPosition()).verseIndex + 1).toString());

                                FlurryAgent.onEndSession(activity);
                            }

                            // shareVerses gets the whole list and the current position, with three
                            // null arguments.
                            AdManager.shareVerses(VerseAdapter2.this.activity, VerseAdapter2.this.verses, null, null, null, getAdapterPosition());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
            }
        }

        /**
         * Returning true consumes the long press, so the normal click does not run after it.
         */
        @Override
        public boolean onLongClick(View v) {
            // Shares right away, with no animation and no logging, unlike the share button.
            AdManager.shareVerses(VerseAdapter2.this.activity, VerseAdapter2.this.verses, null, null, null, getAdapterPosition());

            return true;
        }
    }

    @SuppressWarnings("ALL")
    public class ViewHolderPlain extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView bookName, content, imageBtn, readBtn, currentDay, shareBtn, todayText;
        public LinearLayout verseParent;
        public ImageView bookmarkImg, noteImg;

        public ViewHolderPlain(View itemView) {
            super(itemView);
            // Every id looked up here must exist in the cardless layout, since the constructor
            // uses the icons and clickable views at once.
            this.bookName = (TextView) itemView.findViewById(R.id.bookName);
            this.content = (TextView) itemView.findViewById(R.id.content);
            this.currentDay = (TextView) itemView.findViewById(R.id.currentDay);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.linearVerse);
            ImageView speakImg = (ImageView) itemView.findViewById(R.id.speakVerseImg);
            this.bookmarkImg = (ImageView) itemView.findViewById(R.id.bookmarkImg);
            this.noteImg = (ImageView) itemView.findViewById(R.id.imgNoteHighlight);
            this.imageBtn = (TextView) itemView.findViewById(R.id.imageBtn);
            this.readBtn = (TextView) itemView.findViewById(R.id.readBtn);
            this.shareBtn = (TextView) itemView.findViewById(R.id.shareBtn);
            this.verseParent = (LinearLayout) itemView.findViewById(R.id.linearVerseParent);
            LinearLayout currentDayParent = (LinearLayout) itemView.findViewById(R.id.linearCurrentDay);
            this.todayText = (TextView) itemView.findViewById(R.id.txtToday);

            // The button labels use the fixed default font asset, as in the card holder.
            AnimationHelper.applyFont(VerseAdapter2.this.activity, "Georgia.ttf", this.readBtn);
            AnimationHelper.applyFont(VerseAdapter2.this.activity, "Georgia.ttf", this.imageBtn);
            AnimationHelper.applyFont(VerseAdapter2.this.activity, "Georgia.ttf", this.shareBtn);
            bookmarkImg.setColorFilter(Color.WHITE);
            noteImg.setColorFilter(Color.WHITE);
            // One holder listens to all four views and onClick sorts them by id.
            this.shareBtn.setOnClickListener(this);
            this.readBtn.setOnClickListener(this);
            this.imageBtn.setOnClickListener(this);
            this.content.setOnClickListener(this);
            this.content.setOnLongClickListener(this);
        }

        /**
         * Same content tap and three animated actions as the card holder. A change to click
         * handling in one holder must be copied to the other three.
         */
        @Override
        public void onClick(View v) {
            Animation animation;
            switch (v.getId()) {
                case R.id.content:
                    // The verse and position come from the same getAdapterPosition call pattern as
                    // in the card holder.
                    VerseAdapter2.this.showVerseMenu(VerseAdapter2.this.verses.get(getAdapterPosition()), getAdapterPosition());
                    break;
                case R.id.imageBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2d, 20.0d, animation);
                    imageBtn.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            VerseImageFragment fragment = new VerseImageFragment();
                            Bundle bundle = new Bundle();
                            // The dialog arguments match the card holder: the serialized verse and
                            // an empty imagePath.
                            bundle.putSerializable("verseModel", VerseAdapter2.this.verses.get(getAdapterPosition()));
                            bundle.putString("imagePath", "");
                            fragment.setArguments(bundle);
                            // Uses the outer activity reference explicitly, and the activity must
                            // still be MainActivity.
                            fragment.show(((MainActivity) VerseAdapter2.this.activity).getSupportFragmentManager(), "");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.readBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2d, 20.0d, animation);
                    readBtn.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Read events carry bookIndex and chapterIndex joined by a colon, with
                            // no offset.
                            new AnalyticsLogger(VerseAdapter2.this.activity).logVerseReadClicked(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex + ":" + VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex);

                            // The tracker event is sent only with a non-empty flurry_id, inside
                            // its own session.
                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);

                                DeviceEventTracker deviceTracker = new DeviceEventTracker(activity);
                                deviceTracker.sendVerseReadEvent(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex + ":" + VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex);

                                FlurryAgent.onEndSession(activity);
                            }

                            if (VerseAdapter2.this.listener != null) {
                                // Passes the raw indices, so the receiver gets zero-based chapter
                                // and verse values.
                                VerseAdapter2.this.listener.onPassageSelected(VerseAdapter2.this.database.getBookTitle(VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex), VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex, VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex, VerseAdapter2.this.verses.get(getAdapterPosition()).verseIndex);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.shareBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2d, 20.0d, animation);
                    shareBtn.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AnalyticsLogger logger = new AnalyticsLogger(VerseAdapter2.this.activity);
                            StringBuilder reference = new StringBuilder();
                            AnimationHelper.appendNumber(VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex, 1, reference, ":");
                            // The share reference is the appendNumber chapter, then verseIndex
                            // plus one.
                            logger.logVerseShareClicked(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, reference.append(VerseAdapter2.this.verses.get(getAdapterPosition()).verseIndex + 1).toString());

                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);

                                DeviceEventTracker deviceTracker = new DeviceEventTracker(activity);
                                StringBuilder trackerReference = new StringBuilder();
                                AnimationHelper.appendNumber(VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex, 1, trackerReference, ":");
                                deviceTracker.sendVerseShareEvent(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, trackerReference.append(VerseAdapter2.this.verses.get(getAdapterPosition()).verseIndex + 1).toString());

                                FlurryAgent.onEndSession(activity);
                            }

                            // Same share call as the long press, reached here after logging.
                            AdManager.shareVerses(VerseAdapter2.this.activity, VerseAdapter2.this.verses, null, null, null, getAdapterPosition());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Immediate share without animation or logging, as in the card holder.
            AdManager.shareVerses(VerseAdapter2.this.activity, VerseAdapter2.this.verses, null, null, null, getAdapterPosition());

            return true;
        }
    }

    @SuppressWarnings("ALL")
    public class ViewHolderAdCard extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView bookName, content, imageBtn, readBtn, currentDay, shareBtn, todayText;
        public LinearLayout verseParent;
        public CardView cardView;
        public ImageView bookmarkImg, noteImg;
        public FrameLayout adFrame;

        public ViewHolderAdCard(View itemView) {
            super(itemView);
            this.bookName = (TextView) itemView.findViewById(R.id.bookName);
            this.content = (TextView) itemView.findViewById(R.id.content);
            this.currentDay = (TextView) itemView.findViewById(R.id.currentDay);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.linearVerse);
            ImageView speakImg = (ImageView) itemView.findViewById(R.id.speakVerseImg);
            this.bookmarkImg = (ImageView) itemView.findViewById(R.id.bookmarkImg);
            this.noteImg = (ImageView) itemView.findViewById(R.id.imgNoteHighlight);
            this.cardView = (CardView) itemView.findViewById(R.id.cardView);
            this.imageBtn = (TextView) itemView.findViewById(R.id.imageBtn);
            this.readBtn = (TextView) itemView.findViewById(R.id.readBtn);
            this.shareBtn = (TextView) itemView.findViewById(R.id.shareBtn);
            this.verseParent = (LinearLayout) itemView.findViewById(R.id.linearVerseParent);
            LinearLayout currentDayParent = (LinearLayout) itemView.findViewById(R.id.linearCurrentDay);
            this.todayText = (TextView) itemView.findViewById(R.id.txtToday);
            // frameNativeAd must exist in verse_list_item_ad. The bind step sets its visibility on
            // every bind.
            this.adFrame = (FrameLayout) itemView.findViewById(R.id.frameNativeAd);

            // The button labels get the fixed default font asset, regardless of the verse font
            // settings.
            AnimationHelper.applyFont(VerseAdapter2.this.activity, "Georgia.ttf", this.readBtn);
            AnimationHelper.applyFont(VerseAdapter2.this.activity, "Georgia.ttf", this.imageBtn);
            AnimationHelper.applyFont(VerseAdapter2.this.activity, "Georgia.ttf", this.shareBtn);
            bookmarkImg.setColorFilter(Color.WHITE);
            noteImg.setColorFilter(Color.WHITE);
            // The same four views get listeners as in the other holders.
            this.shareBtn.setOnClickListener(this);
            this.readBtn.setOnClickListener(this);
            this.imageBtn.setOnClickListener(this);
            this.content.setOnClickListener(this);
            this.content.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Animation animation;
            // Dispatches by id exactly as in ViewHolderCard. The ad frame has no listener of its
            // own here.
            switch (v.getId()) {
                case R.id.content:
                    VerseAdapter2.this.showVerseMenu(VerseAdapter2.this.verses.get(getAdapterPosition()), getAdapterPosition());
                    break;
                case R.id.imageBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2d, 20.0d, animation);
                    imageBtn.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            VerseImageFragment fragment = new VerseImageFragment();
                            Bundle bundle = new Bundle();
                            // The verse at the position current when the animation ends is
                            // serialized for the image dialog.
                            bundle.putSerializable("verseModel", VerseAdapter2.this.verses.get(getAdapterPosition()));
                            bundle.putString("imagePath", "");
                            fragment.setArguments(bundle);
                            // This cast needs the hosting activity to be MainActivity.
                            fragment.show(((MainActivity) activity).getSupportFragmentManager(), "");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.readBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2d, 20.0d, animation);
                    readBtn.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Analytics gets the raw book and chapter indices joined by a colon.
                            new AnalyticsLogger(VerseAdapter2.this.activity).logVerseReadClicked(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex + ":" + VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex);

                            // The tracker event is sent only when flurry_id is non-empty, wrapped
                            // in its own session.
                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);

                                DeviceEventTracker deviceTracker = new DeviceEventTracker(activity);
                                deviceTracker.sendVerseReadEvent(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex + ":" + VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex);

                                FlurryAgent.onEndSession(activity);
                            }

                            if (VerseAdapter2.this.listener != null) {
                                // The listener gets the book title and raw zero-based indices.
                                VerseAdapter2.this.listener.onPassageSelected(VerseAdapter2.this.database.getBookTitle(VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex), VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex, VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex, VerseAdapter2.this.verses.get(getAdapterPosition()).verseIndex);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.shareBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2d, 20.0d, animation);
                    shareBtn.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AnalyticsLogger logger = new AnalyticsLogger(VerseAdapter2.this.activity);
                            StringBuilder reference = new StringBuilder();
                            // Reference for the share events: appendNumber chapter text, then the
                            // one-based verse number.
                            AnimationHelper.appendNumber(VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex, 1, reference, ":");
                            logger.logVerseShareClicked(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, reference.append(VerseAdapter2.this.verses.get(getAdapterPosition()).verseIndex + 1).toString());

                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);

                                DeviceEventTracker deviceTracker = new DeviceEventTracker(activity);
                                StringBuilder trackerReference = new StringBuilder();
                                // A fresh builder for the tracker, since the first one already
                                // holds the verse number.
                                AnimationHelper.appendNumber(VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex, 1, trackerReference, ":");
                                deviceTracker.sendVerseShareEvent(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, trackerReference.append(VerseAdapter2.this.verses.get(getAdapterPosition()).verseIndex + 1).toString());

                                FlurryAgent.onEndSession(activity);
                            }

                            // The share runs after both logging steps.
                            AdManager.shareVerses(VerseAdapter2.this.activity, VerseAdapter2.this.verses, null, null, null, getAdapterPosition());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press shares at once and skips the animation and logging.
            AdManager.shareVerses(VerseAdapter2.this.activity, VerseAdapter2.this.verses, null, null, null, getAdapterPosition());

            return true;
        }
    }

    @SuppressWarnings("ALL")
    public class ViewHolderAdPlain extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView bookName, content, imageBtn, readBtn, currentDay, shareBtn, todayText;
        public LinearLayout verseParent;
        public ImageView bookmarkImg, noteImg;
        public FrameLayout adFrame;

        public ViewHolderAdPlain(View itemView) {
            super(itemView);
            this.bookName = (TextView) itemView.findViewById(R.id.bookName);
            this.content = (TextView) itemView.findViewById(R.id.content);
            this.currentDay = (TextView) itemView.findViewById(R.id.currentDay);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.linearVerse);
            ImageView speakImg = (ImageView) itemView.findViewById(R.id.speakVerseImg);
            this.bookmarkImg = (ImageView) itemView.findViewById(R.id.bookmarkImg);
            this.noteImg = (ImageView) itemView.findViewById(R.id.imgNoteHighlight);
            this.imageBtn = (TextView) itemView.findViewById(R.id.imageBtn);
            this.readBtn = (TextView) itemView.findViewById(R.id.readBtn);
            this.shareBtn = (TextView) itemView.findViewById(R.id.shareBtn);
            this.verseParent = (LinearLayout) itemView.findViewById(R.id.linearVerseParent);
            LinearLayout currentDayParent = (LinearLayout) itemView.findViewById(R.id.linearCurrentDay);
            this.todayText = (TextView) itemView.findViewById(R.id.txtToday);
            // frameNativeAd must exist in this layout, since the bind step always sets its
            // visibility.
            this.adFrame = (FrameLayout) itemView.findViewById(R.id.frameNativeAd);

            // The button labels use the fixed default font asset.
            AnimationHelper.applyFont(VerseAdapter2.this.activity, "Georgia.ttf", this.readBtn);
            AnimationHelper.applyFont(VerseAdapter2.this.activity, "Georgia.ttf", this.imageBtn);
            AnimationHelper.applyFont(VerseAdapter2.this.activity, "Georgia.ttf", this.shareBtn);
            bookmarkImg.setColorFilter(Color.WHITE);
            noteImg.setColorFilter(Color.WHITE);
            // Listeners are set as in every other holder.
            this.shareBtn.setOnClickListener(this);
            this.readBtn.setOnClickListener(this);
            this.imageBtn.setOnClickListener(this);
            this.content.setOnClickListener(this);
            this.content.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Animation animation;
            // Same id dispatch as the other three holders.
            switch (v.getId()) {
                case R.id.content:
                    VerseAdapter2.this.showVerseMenu(VerseAdapter2.this.verses.get(getAdapterPosition()), getAdapterPosition());
                    break;
                case R.id.imageBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2d, 20.0d, animation);
                    imageBtn.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            VerseImageFragment fragment = new VerseImageFragment();
                            Bundle bundle = new Bundle();
                            // The dialog receives the current verse under verseModel and an empty
                            // imagePath.
                            bundle.putSerializable("verseModel", VerseAdapter2.this.verses.get(getAdapterPosition()));
                            bundle.putString("imagePath", "");
                            fragment.setArguments(bundle);
                            // The outer activity must be MainActivity for this cast.
                            fragment.show(((MainActivity) VerseAdapter2.this.activity).getSupportFragmentManager(), "");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.readBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2d, 20.0d, animation);
                    readBtn.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Read events use the raw bookIndex:chapterIndex pair.
                            new AnalyticsLogger(VerseAdapter2.this.activity).logVerseReadClicked(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex + ":" + VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex);

                            // The tracker event needs a non-empty flurry_id and gets its own
                            // session.
                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);

                                DeviceEventTracker deviceTracker = new DeviceEventTracker(activity);
                                deviceTracker.sendVerseReadEvent(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex + ":" + VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex);

                                FlurryAgent.onEndSession(activity);
                            }

                            if (VerseAdapter2.this.listener != null) {
                                // Raw zero-based indices go to the listener along with the book
                                // title.
                                VerseAdapter2.this.listener.onPassageSelected(VerseAdapter2.this.database.getBookTitle(VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex), VerseAdapter2.this.verses.get(getAdapterPosition()).bookIndex, VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex, VerseAdapter2.this.verses.get(getAdapterPosition()).verseIndex);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case R.id.shareBtn:
                    animation = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2d, 20.0d, animation);
                    shareBtn.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AnalyticsLogger logger = new AnalyticsLogger(VerseAdapter2.this.activity);
                            StringBuilder reference = new StringBuilder();
                            // The shared reference is the chapter text from appendNumber, then
                            // verseIndex plus one.
                            AnimationHelper.appendNumber(VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex, 1, reference, ":");
                            logger.logVerseShareClicked(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, reference.append(VerseAdapter2.this.verses.get(getAdapterPosition()).verseIndex + 1).toString());

                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {
                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);

                                DeviceEventTracker deviceTracker = new DeviceEventTracker(activity);
                                StringBuilder trackerReference = new StringBuilder();
                                // The tracker gets its own builder, built the same way.
                                AnimationHelper.appendNumber(VerseAdapter2.this.verses.get(getAdapterPosition()).chapterIndex, 1, trackerReference, ":");
                                deviceTracker.sendVerseShareEvent(VerseAdapter2.this.verses.get(getAdapterPosition()).verseBody, trackerReference.append(VerseAdapter2.this.verses.get(getAdapterPosition()).verseIndex + 1).toString());

                                FlurryAgent.onEndSession(activity);
                            }

                            // The share itself runs last, after logging.
                            AdManager.shareVerses(VerseAdapter2.this.activity, VerseAdapter2.this.verses, null, null, null, getAdapterPosition());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Immediate share, with no bounce and no analytics.
            AdManager.shareVerses(VerseAdapter2.this.activity, VerseAdapter2.this.verses, null, null, null, getAdapterPosition());

            return true;
        }
    }
}
