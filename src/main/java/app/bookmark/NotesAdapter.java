/*
 * Binds a list of saved verse notes to a RecyclerView. Each position shows either a plain note row
 * or a note row that also carries a native ad slot. The constructor reads display settings once,
 * and onBindViewHolder uses them to fill each row's reference, verse text, note text, fonts and
 * colours. Both holder types send copy, read and share taps to analytics, the clipboard, the share
 * dialog or showNoteOptions, which opens an action sheet handled by VerseItemMenuListener. The one
 * piece of state that changes across binds is colorIndex, which cycles the row background through
 * ColorPalette as rows are bound.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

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
import app.ui.fragments.NotesListFragment;

import app.ads.AdManager;

import app.util.AnimationHelper;

import com.flurry.android.FlurryAgent;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the notes RecyclerView.
 */
public class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type code for a plain note row; onCreateViewHolder inflates an AdViewHolder for any
     * other value.
     */
    public int typeNote = 0;
    /**
     * View-type code for a row that shows a note together with a native ad container.
     */
    public int typeAd = 1;
    public NotesListFragment notesFragment;
    /**
     * Only the first element is ever read, for ad spacing and the share URL. While the list is
     * empty, getItemViewType uses fixed spacing and the copy action passes an empty URL.
     */
    public ArrayList<QuizConfig> configRows = new ArrayList<>();
    /**
     * Empty string means the layout's own text colour is kept; any other value is parsed with
     * Color.parseColor on every bind, for example "#333333".
     */
    public String fontColor;
    public BibleDbHelper dbHelper;
    /**
     * A value of 0 keeps the layout text size; a positive value sets the reference and verse text
     * to that size and the note text two smaller.
     */
    public int fontSize;
    /**
     * Set only when the context implements ChapterSelectionListener; otherwise it stays null.
     */
    public ChapterSelectionDialog.ChapterSelectionListener host;
    /**
     * The list behind getItemCount. Every row, ad rows included, shows notes.get(position), so ad
     * rows replace no note and add no extra item.
     */
    public List<Attempt> notes;
    /**
     * Used for inflation, preferences, analytics and toasts. The ad branch casts it to Activity,
     * so ad rows need an Activity context.
     */
    public Context context;
    /**
     * Not assigned in this class; it is passed as is to AnimationHelper.appendBookName when
     * building references.
     */
    public BibleDatabaseHelper bibleHelper;
    public SettingsStore prefs;
    public RecyclerView recyclerView;
    public FragmentManager fragmentManager;
    /**
     * Index into ColorPalette.paletteColors for the next bound row's background. It wraps to 0
     * after the last palette entry.
     */
    public int colorIndex;

    /**
     * Stores the collaborators and reads the font size and colour settings here, once. Changes to
     * those two preferences take effect only in a new adapter, whereas the font type and style
     * keys are read again on each bind.
     */
    public NotesAdapter(Context context, List<Attempt> notes,
                        RecyclerView recyclerView, FragmentManager fragmentManager) {
        this.notes = notes;
        this.context = context;
        this.recyclerView = recyclerView;
        this.fragmentManager = fragmentManager;

        // The cast is guarded so that a context which is not a listener leaves host null instead
        // of throwing.
        if (this.context instanceof ChapterSelectionDialog.ChapterSelectionListener) {
            host = (ChapterSelectionDialog.ChapterSelectionListener) this.context;
        }

        prefs = SettingsStore.getInstance(this.context);

        // A stored size of 0, or no stored size, leaves fontSize at 0, which onBindViewHolder
        // reads as "keep the layout size".
        fontSize = prefs.prefs.getInt("font_size_key", 0);
        prefs.prefs.getInt("font_type_key", 0);
        fontColor = prefs.prefs.getString("font_color_key", "");
        prefs.prefs.getString("font_background_color_key", "");
        prefs.prefs.getString("theme_color_key", "");
    }

    /**
     * Shows a popup with a delete action anchored to the given view.
     */
    public static void showDeletePopup(NotesAdapter adapter, View view, int position) {
        // The menu is anchored to the delete icon passed in and uses the adapter's context.
        PopupMenu popup = new PopupMenu(adapter.context, view);
        // Adds one entry with group, id and order all equal to 1, so the listener sees a single
        // possible item.
        popup.getMenu().add(1, 1, 1, "Delete");
        // The position given here is the one captured when the row was bound, not read again when
        // the item is chosen.
        popup.setOnMenuItemClickListener(new NoteDeleteListener(adapter, position));
        popup.show();
    }

    @Override
    public int getItemViewType(int position) {
        // When config rows exist, the first row's nativeAdRow value sets the ad spacing. For example,
        // with nativeAdRow = 6, position 4 is an ad, and so is every later position above 6 where
        // position % 5 == 3 (8, 13, 18 and so on). Position 0 is always a note row.
        if (configRows.size() > 0) {
            if (position == 0) {
                return typeNote;
            } else if (position == configRows.get(0).nativeAdRow - 2) {
                return typeAd;
            } else if (position != 0 && position > configRows.get(0).nativeAdRow &&
                    position % (configRows.get(0).nativeAdRow - 1) == 3) {
                return typeAd;
            } else {
                return typeNote;
            }
        }
        // Without config rows the spacing is fixed. Position 3 is an ad, and so is every position
        // above 5 where position % 4 == 3 (7, 11, 15 and so on).
        if (position == 0) {
            return typeNote;
        } else if (position == 3) {
            return typeAd;
        } else if (position != 0 && position > 5 &&
                position % 4 == 3) {
            return typeAd;
        } else {
            return typeNote;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so the holder class always matches the type
        // that onBindViewHolder checks through holder.getItemViewType().
        if (viewType == typeNote) {
            // Inflating with a null parent means the root view's layout_ attributes from the XML
            // are not applied as layout params.
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.notes_list_item, null);
            return new NoteViewHolder(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.notes_list_item_ad, null);
            return new AdViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Both branches fill the same views in the same order; the ad branch then also sets up the
        // ad container.
        if (holder.getItemViewType() == typeNote) {
            final NoteViewHolder noteHolder = (NoteViewHolder) holder;
            // The listener captures the position of this bind, so a recycled holder gets a new
            // listener with its new position on each bind.
            noteHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showDeletePopup(NotesAdapter.this, noteHolder.deleteImage, position);
                }
            });

            // The row's data comes from notes at the adapter position, whichever holder type was
            // created.
            Attempt verse = notes.get(position);

            //references
            StringBuilder builder = new StringBuilder("");
            // Builds the reference text as book name, a space, then the chapter number plus one
            // and a colon. For example, chapterIndex 2 gives "3:".
            // AnimationHelper.appendNumberToView then receives the builder, verseIndex and
            // bookNumView.
            AnimationHelper.appendBookName(bibleHelper, verse.bookIndex, builder, " ");
            builder.append(String.valueOf(verse.chapterIndex + 1)).append(":");
            AnimationHelper.appendNumberToView(verse.verseIndex, 1, builder, noteHolder.bookNumView);

            //verse content
            noteHolder.contentView.setText(Html.fromHtml(verse.verseBody));

            // An empty note hides the notes view with GONE. The else branch is needed because a
            // recycled holder may still be showing an earlier row's note.
            if (!verse.noteText.isEmpty()) {

                // Wraps the note in two font tags, a red "Note:" label followed by the note text
                // in white. The note text is inserted as is, so its own markup is also rendered.
                noteHolder.notesView.setText(
                        Html.fromHtml(new StringBuilder("<font color='#ff0000'>Note:</font> <font color='#ffffff'>")
                                .append(verse.noteText).append("</font>").toString()
                        ));

                noteHolder.notesView.setVisibility(View.VISIBLE);
            } else {
                noteHolder.notesView.setVisibility(View.GONE);
            }

            // With fontSize 18, the reference and verse become 18 and the note 16. A value of 0
            // skips all three, leaving whatever sizes the holder already had.
            if (fontSize > 0) {
                noteHolder.bookNumView.setTextSize(fontSize);
                noteHolder.contentView.setTextSize(fontSize);
                noteHolder.notesView.setTextSize(fontSize - 2);
            }

            // A font_type_key below 4 treats the font_style_key value as an asset path. Any higher
            // value treats it as a file path. Both default to "Georgia.ttf".
            if (SettingsStore.getInstance(context).prefs.getInt("font_type_key", 0) < 4) {
                AnimationHelper.applyAssetFont(SettingsStore.getInstance(context).prefs,
                        "font_style_key", "Georgia.ttf",
                        context.getAssets(), noteHolder.bookNumView, 1);

                // The verse text gets the style's default weight, while the notes view is given
                // the same typeface with Typeface.BOLD.
                noteHolder.contentView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        SettingsStore.getInstance(context).prefs.getString(
                                "font_style_key", "Georgia.ttf")));
                noteHolder.notesView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        SettingsStore.getInstance(context).prefs.getString(
                                "font_style_key", "Georgia.ttf")), Typeface.BOLD);
            } else {
                // Typeface.createFromFile loads from the file-system path stored in
                // font_style_key.
                AnimationHelper.applyFileFont(SettingsStore.getInstance(context).prefs,
                        "font_style_key", "Georgia.ttf",
                        noteHolder.bookNumView, 1);

                noteHolder.contentView.setTypeface(Typeface.createFromFile(
                        SettingsStore.getInstance(context).prefs.getString(
                                "font_style_key", "Georgia.ttf")));
                noteHolder.notesView.setTypeface(Typeface.createFromFile(
                        SettingsStore.getInstance(context).prefs.getString(
                                "font_style_key", "Georgia.ttf")), Typeface.BOLD);
            }

            // The same parsed colour goes to all three text views. An empty setting leaves them as
            // they are.
            if (!fontColor.equalsIgnoreCase("")) {
                noteHolder.bookNumView.setTextColor(Color.parseColor(fontColor));
                noteHolder.contentView.setTextColor(Color.parseColor(fontColor));
                noteHolder.notesView.setTextColor(Color.parseColor(fontColor));
            }

            // When "night_mode" is stored as false, the layout and card become black. When it is
            // true or absent, the row gets the next palette colour.
            if (!SettingsStore.getInstance(context).prefs.getBoolean("night_mode", true)) {
                noteHolder.notesLayout.setBackgroundColor(Color.BLACK);
                noteHolder.cardView.setCardBackgroundColor(Color.BLACK);

            } else {
                // The colour comes from colorIndex at bind time, not from position, so the same
                // note can get a different colour after scrolling re-binds it.
                noteHolder.notesLayout.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
                noteHolder.cardView.setCardBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));

                // Wraps after the last entry. With a five-colour palette, index 4 is used and the
                // next bind starts again at 0.
                if ((ColorPalette.paletteColors.length - 1) == colorIndex) {
                    colorIndex = 0;
                } else {
                    colorIndex++;
                }
            }

            // Only the row for the last note gets a 150-pixel bottom padding. Other rows reset it
            // to 0 because a recycled holder may have been the last row before.
            int lastPosition = notes.size() - 1;
            if (position == lastPosition) {
                noteHolder.parentLayout.setPadding(0, 0, 0, 150);
            } else {
                noteHolder.parentLayout.setPadding(0, 0, 0, 0);
            }
        } else {
            // Repeats the note-row binding on the AdViewHolder's own views, with the same settings
            // and the same shared colorIndex advance.
            final AdViewHolder adNoteHolder = (AdViewHolder) holder;
            adNoteHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showDeletePopup(NotesAdapter.this, adNoteHolder.deleteImage, position);
                }
            });

            // The ad row still shows the note at this position, so an ad row is never without a
            // note.
            Attempt verse = notes.get(position);

            //references
            StringBuilder builder = new StringBuilder("");
            AnimationHelper.appendBookName(bibleHelper, verse.bookIndex, builder, " ");
            builder.append(String.valueOf(verse.chapterIndex + 1)).append(":");
            AnimationHelper.appendNumberToView(verse.verseIndex, 1, builder, adNoteHolder.bookNumView);

            //verse content
            adNoteHolder.contentView.setText(Html.fromHtml(verse.verseBody));

            if (!verse.noteText.isEmpty()) {

                adNoteHolder.notesView.setText(
                        Html.fromHtml(new StringBuilder("<font color='#ff0000'>Note:</font> <font color='#ffffff'>")
                                .append(verse.noteText).append("</font>").toString()
                        ));

                adNoteHolder.notesView.setVisibility(View.VISIBLE);
            } else {
                adNoteHolder.notesView.setVisibility(View.GONE);
            }

            if (fontSize > 0) {
                adNoteHolder.bookNumView.setTextSize(fontSize);
                adNoteHolder.contentView.setTextSize(fontSize);
                adNoteHolder.notesView.setTextSize(fontSize - 2);
            }

            if (SettingsStore.getInstance(context).prefs.getInt("font_type_key", 0) < 4) {
                AnimationHelper.applyAssetFont(SettingsStore.getInstance(context).prefs,
                        "font_style_key", "Georgia.ttf",
                        context.getAssets(), adNoteHolder.bookNumView, 1);

                adNoteHolder.contentView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        SettingsStore.getInstance(context).prefs.getString(
                                "font_style_key", "Georgia.ttf")));
                adNoteHolder.notesView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        SettingsStore.getInstance(context).prefs.getString(
                                "font_style_key", "Georgia.ttf")), Typeface.BOLD);
            } else {
                AnimationHelper.applyFileFont(SettingsStore.getInstance(context).prefs,
                        "font_style_key", "Georgia.ttf",
                        adNoteHolder.bookNumView, 1);

                adNoteHolder.contentView.setTypeface(Typeface.createFromFile(
                        SettingsStore.getInstance(context).prefs.getString(
                                "font_style_key", "Georgia.ttf")));
                adNoteHolder.notesView.setTypeface(Typeface.createFromFile(
                        SettingsStore.getInstance(context).prefs.getString(
                                "font_style_key", "Georgia.ttf")), Typeface.BOLD);
            }

            if (!fontColor.equalsIgnoreCase("")) {
                adNoteHolder.bookNumView.setTextColor(Color.parseColor(fontColor));
                adNoteHolder.contentView.setTextColor(Color.parseColor(fontColor));
                adNoteHolder.notesView.setTextColor(Color.parseColor(fontColor));
            }

            if (!SettingsStore.getInstance(context).prefs.getBoolean("night_mode", true)) {
                adNoteHolder.notesLayout.setBackgroundColor(Color.BLACK);
                adNoteHolder.cardView.setCardBackgroundColor(Color.BLACK);

            } else {
                adNoteHolder.notesLayout.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
                adNoteHolder.cardView.setCardBackgroundColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));

                if ((ColorPalette.paletteColors.length - 1) == colorIndex) {
                    colorIndex = 0;
                } else {
                    colorIndex++;
                }
            }

            int lastPosition = notes.size() - 1;
            if (position == lastPosition) {
                adNoteHolder.parentLayout.setPadding(0, 0, 0, 150);
            } else {
                adNoteHolder.parentLayout.setPadding(0, 0, 0, 0);
            }

            // The ad container is filled only when AdManager reports the device as online, and it
            // then gets 20 by 15 pixel padding.
            if (AdManager.isOnline(context)) {
                adNoteHolder.adContainer.setVisibility(View.VISIBLE);
                adNoteHolder.adContainer.setPadding(20, 15, 20, 15);
                // Needs the adapter's context to be an Activity; any other context makes this cast
                // throw.
                AdManager.loadNativeAd((Activity) context, adNoteHolder.adContainer,
                        2, recyclerView);
            } else {
                // Hidden when offline, so a recycled ad holder does not keep showing a container
                // from an earlier bind.
                adNoteHolder.adContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Ad rows are chosen among these positions rather than added to them, so the count is
        // exactly the number of notes.
        return notes.size();
    }

    /**
     * ViewHolder for one note item.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        // -- object variables ---------------------------------------------------------------------
        public TextView bookNumView;
        /**
         * The views below are looked up once in the constructor and reused on every bind of this
         * holder.
         */
        public ImageView deleteImage;
        public LinearLayout notesLayout;
        public TextView contentView;
        public TextView notesView;
        public TextView copyButton;
        public TextView readButton;
        public TextView shareButton;
        public LinearLayout parentLayout;
        public CardView cardView;

        /**
         * Constructor. Initializes the view holder.
         *
         * @param itemView the inflated item layout
         */
        public NoteViewHolder(View itemView) {
            // Looks up the row's views by id and registers this holder as the click handler, so
            // every tap goes through onClick's switch on the view id.
            super(itemView);

            bookNumView = (TextView) itemView.findViewById(R.id.book_num);
            contentView = (TextView) itemView.findViewById(R.id.content);
            notesView = (TextView) itemView.findViewById(R.id.notes);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            notesLayout = (LinearLayout) itemView.findViewById(R.id.linearNotes);
            deleteImage = (ImageView) itemView.findViewById(R.id.imgDelete);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.linearNotesParent);
            copyButton = itemView.findViewById(R.id.copyBtn);
            readButton = itemView.findViewById(R.id.readBtn);
            shareButton = itemView.findViewById(R.id.shareBtn);

            copyButton.setOnClickListener(this);
            readButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            // The verse text takes both a tap, which opens the options sheet, and a long press,
            // which shares.
            contentView.setOnClickListener(this);
            contentView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // -- depending on the clicked view, do the appropriate action -------------------------
            switch (v.getId()) {
                // The copy action logs first, then builds the clipboard text, then shows a toast.
                // Each step reads the note at getAdapterPosition() at tap time.
                case R.id.copyBtn:
                    // The logged reference uses raw indices, not the numbers shown to the reader.
                    // For example, bookIndex 0 and chapterIndex 2 give "0:2".
                    new AnalyticsLogger(context).logVerseNotesClicked(notes.get(getAdapterPosition()).verseBody,
                            notes.get(getAdapterPosition()).bookIndex + ":"
                                    + notes.get(getAdapterPosition()).chapterIndex);

                    // The Flurry session is opened and closed around this one event, and only when
                    // a non-empty "flurry_id" preference exists.
                    if (!SettingsStore.getInstance(context).prefs.getString(
                            "flurry_id", "").isEmpty()) {
                        SettingsStore.getInstance(context).prefs.getString("flurry_id", "");
                        FlurryAgent.onStartSession(context);
                        new DeviceEventTracker(context).sendVerseCopyEvent(notes.get(getAdapterPosition()).verseBody,
                                notes.get(getAdapterPosition()).bookIndex + ":"
                                        + notes.get(getAdapterPosition()).chapterIndex);
                        FlurryAgent.onEndSession(context);
                    }

                    // Gets a handle to the clipboard service.
                    ClipboardManager clipboard = (ClipboardManager)
                            context.getSystemService(Context.CLIPBOARD_SERVICE);

                    // Clipboard text order: book name, chapter, verse, a blank line, then the
                    // verse body, the app name with " v1.0", and the "shareShortURL" preference
                    // followed by a blank line.
                    StringBuilder copyBuilder = new StringBuilder();
                    AnimationHelper.appendBookName(bibleHelper, notes.get(getAdapterPosition()).bookIndex,
                            copyBuilder, " ");
                    AnimationHelper.appendNumber(notes.get(getAdapterPosition()).chapterIndex, 1,
                            copyBuilder, ":");
                    AnimationHelper.appendNumber(notes.get(getAdapterPosition()).verseIndex, 1,
                            copyBuilder, "\n\n");

                    copyBuilder.append(notes.get(getAdapterPosition()).verseBody)
                            .append("\n\n")
                            .append(context.getResources().getString(R.string.app_name))
                            .append(" v")
                            .append("1.0").append("\n\n");
                    AnimationHelper.appendPreference(SettingsStore.getInstance(context).prefs,
                            "shareShortURL", "", copyBuilder, "\n\n");

                    // Puts a verse copyBuilder on the clipboard.
                    AnimationHelper.copyToClipboard(copyBuilder, configRows.isEmpty() ? "" : configRows.get(0).shareWebsiteUrl, "label", clipboard);

                    // The toast is shown after the clipboard call, whatever the configuration rows
                    // hold.
                    Toast.makeText(context, context.getResources().getString(R.string.content_copied),
                            Toast.LENGTH_SHORT).show();
                    break;
                // A tap on the verse text and a tap on the read button open the same options sheet
                // for this row.
                case R.id.content:
                case R.id.readBtn:
                    showNoteOptions(notes.get(getAdapterPosition()), getAdapterPosition());
                    break;
                case R.id.shareBtn:

                    // The share log reference is the chapter from appendNumber plus verseIndex +
                    // 1. It has no book part, unlike the copy log.
                    AnalyticsLogger logger = new AnalyticsLogger(context);
                    StringBuilder logReference = new StringBuilder();
                    AnimationHelper.appendNumber(notes.get(getAdapterPosition()).chapterIndex, 1,
                            logReference, ":");
                    // The shared reference adds one to verseIndex before logging it.
                    logger.logVerseShareClicked(notes.get(getAdapterPosition()).verseBody,
                            logReference.append(notes.get(getAdapterPosition()).verseIndex + 1).toString());

                    if (!SettingsStore.getInstance(context).prefs.getString(
                            "flurry_id", "").isEmpty()) {
                        SettingsStore.getInstance(context).prefs.getString("flurry_id", "");
                        FlurryAgent.onStartSession(context);
                        DeviceEventTracker tracker = new DeviceEventTracker(context);
                        StringBuilder trackReference = new StringBuilder();
                        AnimationHelper.appendNumber(notes.get(getAdapterPosition()).chapterIndex, 1,
                                trackReference, ":");
                        tracker.sendVerseShareEvent(notes.get(getAdapterPosition()).verseBody,
                                trackReference.append(notes.get(getAdapterPosition()).verseIndex + 1).toString());
                        FlurryAgent.onEndSession(context);
                    }

                    // The shared text is the full reference, a blank line, then the verse body. It
                    // is handed to AdManager.showShareDialog along with the adapter's
                    // fragmentManager.
                    StringBuilder shareBuilder = new StringBuilder();
                    AnimationHelper.appendBookName(bibleHelper, notes.get(getAdapterPosition()).bookIndex,
                            shareBuilder, " ");
                    AnimationHelper.appendNumber(notes.get(getAdapterPosition()).chapterIndex, 1,
                            shareBuilder, ":");
                    AnimationHelper.appendNumber(notes.get(getAdapterPosition()).verseIndex, 1,
                            shareBuilder, "\n\n");
                    AdManager.showShareDialog(null, fragmentManager,
                            shareBuilder.append(notes.get(getAdapterPosition()).verseBody).toString(),
                            2);
                    break;
            }
        }

        /**
         * Returning true consumes the long press, so the content view's click does not follow it.
         */
        @Override
        public boolean onLongClick(View v) {
            // Hands the whole notes list and this row's position to AdManager.shareVerses; the
            // three null arguments are passed as is.
            AdManager.shareVerses(context, notes, null,
                    null, null, getAdapterPosition());
            return true;
        }
    }

    /**
     * ViewHolder for one note item with a native ad slot.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        // -- object variables ---------------------------------------------------------------------
        public TextView bookNumView;
        public ImageView deleteImage;
        public LinearLayout notesLayout;
        public TextView contentView;
        public TextView notesView;
        public TextView copyButton;
        public TextView readButton;
        public TextView shareButton;
        public LinearLayout parentLayout;
        public CardView cardView;
        public FrameLayout adContainer;

        /**
         * Constructor. Initializes the view holder.
         *
         * @param itemView the inflated item layout
         */
        public AdViewHolder(View itemView) {
            // Same lookups and listeners as NoteViewHolder, plus the native ad container.
            super(itemView);

            bookNumView = (TextView) itemView.findViewById(R.id.book_num);
            contentView = (TextView) itemView.findViewById(R.id.content);
            notesView = (TextView) itemView.findViewById(R.id.notes);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            notesLayout = (LinearLayout) itemView.findViewById(R.id.linearNotes);
            deleteImage = (ImageView) itemView.findViewById(R.id.imgDelete);
            // The container that onBindViewHolder shows or hides and passes to
            // AdManager.loadNativeAd.
            adContainer = (FrameLayout) itemView.findViewById(R.id.frameNativeAd);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.linearNotesParent);
            copyButton = itemView.findViewById(R.id.copyBtn);
            readButton = itemView.findViewById(R.id.readBtn);
            shareButton = itemView.findViewById(R.id.shareBtn);

            copyButton.setOnClickListener(this);
            readButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            contentView.setOnClickListener(this);
            // As in NoteViewHolder, the verse text takes both a tap and a long press, and both go
            // to this holder's handlers.
            contentView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // -- depending on the clicked view, do the appropriate action -------------------------
            switch (v.getId()) {
                // Copy behaves the same as in NoteViewHolder, with the same log reference,
                // clipboard layout and toast.
                case R.id.copyBtn:
                    new AnalyticsLogger(context).logVerseNotesClicked(notes.get(getAdapterPosition()).verseBody,
                            notes.get(getAdapterPosition()).bookIndex + ":"
                                    + notes.get(getAdapterPosition()).chapterIndex);

                    if (!SettingsStore.getInstance(context).prefs.getString(
                            "flurry_id", "").isEmpty()) {
                        SettingsStore.getInstance(context).prefs.getString("flurry_id", "");
                        FlurryAgent.onStartSession(context);
                        new DeviceEventTracker(context).sendVerseCopyEvent(notes.get(getAdapterPosition()).verseBody,
                                notes.get(getAdapterPosition()).bookIndex + ":"
                                        + notes.get(getAdapterPosition()).chapterIndex);
                        FlurryAgent.onEndSession(context);
                    }

                    // Gets a handle to the clipboard service.
                    ClipboardManager clipboard = (ClipboardManager)
                            context.getSystemService(Context.CLIPBOARD_SERVICE);

                    StringBuilder copyBuilder = new StringBuilder();
                    AnimationHelper.appendBookName(bibleHelper, notes.get(getAdapterPosition()).bookIndex,
                            copyBuilder, " ");
                    AnimationHelper.appendNumber(notes.get(getAdapterPosition()).chapterIndex, 1,
                            copyBuilder, ":");
                    AnimationHelper.appendNumber(notes.get(getAdapterPosition()).verseIndex, 1,
                            copyBuilder, "\n\n");

                    copyBuilder.append(notes.get(getAdapterPosition()).verseBody)
                            .append("\n\n")
                            .append(context.getResources().getString(R.string.app_name))
                            .append(" v")
                            .append("1.0").append("\n\n");
                    AnimationHelper.appendPreference(SettingsStore.getInstance(context).prefs,
                            "shareShortURL", "", copyBuilder, "\n\n");

                    // Puts a verse copyBuilder on the clipboard.
                    AnimationHelper.copyToClipboard(copyBuilder, configRows.isEmpty() ? "" : configRows.get(0).shareWebsiteUrl, "label", clipboard);

                    Toast.makeText(context, context.getResources().getString(R.string.content_copied),
                            Toast.LENGTH_SHORT).show();
                    break;
                // Both ids lead to showNoteOptions with the note and position read at tap time.
                case R.id.content:
                case R.id.readBtn:
                    showNoteOptions(notes.get(getAdapterPosition()), getAdapterPosition());
                    break;
                // Share matches NoteViewHolder: it logs chapter and verseIndex + 1, optionally
                // sends a Flurry event, then opens the share dialog.
                case R.id.shareBtn:

                    AnalyticsLogger logger = new AnalyticsLogger(context);
                    StringBuilder logReference = new StringBuilder();
                    AnimationHelper.appendNumber(notes.get(getAdapterPosition()).chapterIndex, 1,
                            logReference, ":");
                    logger.logVerseShareClicked(notes.get(getAdapterPosition()).verseBody,
                            logReference.append(notes.get(getAdapterPosition()).verseIndex + 1).toString());

                    if (!SettingsStore.getInstance(context).prefs.getString(
                            "flurry_id", "").isEmpty()) {
                        SettingsStore.getInstance(context).prefs.getString("flurry_id", "");
                        FlurryAgent.onStartSession(context);
                        DeviceEventTracker tracker = new DeviceEventTracker(context);
                        StringBuilder trackReference = new StringBuilder();
                        AnimationHelper.appendNumber(notes.get(getAdapterPosition()).chapterIndex, 1,
                                trackReference, ":");
                        tracker.sendVerseShareEvent(notes.get(getAdapterPosition()).verseBody,
                                trackReference.append(notes.get(getAdapterPosition()).verseIndex + 1).toString());
                        FlurryAgent.onEndSession(context);
                    }

                    StringBuilder shareBuilder = new StringBuilder();
                    AnimationHelper.appendBookName(bibleHelper, notes.get(getAdapterPosition()).bookIndex,
                            shareBuilder, " ");
                    AnimationHelper.appendNumber(notes.get(getAdapterPosition()).chapterIndex, 1,
                            shareBuilder, ":");
                    AnimationHelper.appendNumber(notes.get(getAdapterPosition()).verseIndex, 1,
                            shareBuilder, "\n\n");
                    AdManager.showShareDialog(null, fragmentManager,
                            shareBuilder.append(notes.get(getAdapterPosition()).verseBody).toString(),
                            2);
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Long press on an ad row shares in the same way as on a plain note row and consumes
            // the event.
            AdManager.shareVerses(context, notes, null,
                    null, null, getAdapterPosition());
            return true;
        }
    }

    // -- popup menu functions -----------------------------------------------------------------
    public final void showNoteOptions(final Attempt note, final int position) {
        // -- item array initialization ----------------------------------------------------------
        ArrayList<String> items = new ArrayList<String>();
        // The five action-sheet labels, in the order they are shown; selection handling is left to
        // VerseItemMenuListener.
        items.add("Read Full Chapter");
        items.add("Share As Text");
        items.add("Share As Image");
        items.add("Copy");
        items.add("Delete");

        final ActionSheetBuilder dialog = new ActionSheetBuilder(context, items);
        StringBuilder title = new StringBuilder();

        // The title starts with the verse body and a blank line, then the book name and chapter,
        // both read from notes at this position.
        title.append(notes.get(position).verseBody)
                .append("\n\n");
        AnimationHelper.appendBookName(bibleHelper, notes.get(position).bookIndex, title, " ");
        AnimationHelper.appendNumber(notes.get(position).chapterIndex, 1, title, ":");

        // Ends the title with verseIndex + 1; for example, verseIndex 4 ends it with "5". The
        // listener receives the adapter, the position and the note object passed in.
        dialog.setTitle(title.append(notes.get(position).verseIndex + 1).toString())
                .setCancelText(context.getResources().getString(R.string.btn_cancel))
                .setTitleColor(Color.BLACK)
                .setCancelTextColor(context.getResources().getColor(R.color.colorPrimary))
                .setItemTextColor(context.getResources().getColor(R.color.colorPrimary))
                .show(new VerseItemMenuListener(this,
                        position, note));
    }
}
