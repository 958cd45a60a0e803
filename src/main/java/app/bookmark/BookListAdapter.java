/*
 * Shows a list of book summaries as cards in a RecyclerView, each with a title, a short title on a
 * palette-colored badge, a chapter count and a read-progress percentage. Font size, type, color
 * and background preferences are read once in the constructor and applied on every bind, while the
 * theme color and font style are looked up again on each bind. Tapping a card goes to
 * BookClickListener, which opens the database if no helper is set yet, logs the tap to analytics
 * and shows a chapter selection dialog for that book. The database and dialog fields are shared
 * state: binding reads progress from the database, and each tap replaces the one dialog the
 * adapter holds.
 */
package app.bookmark;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.ColorPalette;
import app.analytics.events.SettingsStore;
import app.dialog2.ChapterSelectionDialog;
import app.quiz.callback.Tagged;
import app.quiz.model.QuizSummary;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.flurry.android.FlurryAgent;
import app.util.AnimationHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Helper for chapter counts and read progress; onBindViewHolder calls it without opening it,
     * so it must hold an open helper before rows bind, while onClick fills it through openDatabase
     * when it is still null.
     */
    public BibleDatabaseHelper database;
    /**
     * The single chapter dialog this adapter holds; each card tap dismisses any previous one and
     * stores a new one here.
     */
    public ChapterSelectionDialog dialog;
    public List<QuizSummary> books ;
    /**
     * Next index into ColorPalette.paletteColors; it advances on every bind and wraps to 0 after
     * the last entry.
     */
    public int colorIndex;
    public SettingsStore prefs;

    /**
     * Read once in the constructor; a font_size_key of 0, the default, leaves the layout's text
     * size unchanged.
     */
    public int fontSize, fontType;
    /**
     * Color strings read once in the constructor; an empty string, the default, means no override
     * is applied.
     */
    public String fontColor, backgroundColor;

    public BookListAdapter(Context context, List<QuizSummary> books) {
        // The caller's list is kept by reference, so the adapter shows whatever that list holds
        // when rows are bound.
        this.books = books ;
        this.context = context;
        if (this.context instanceof Tagged) {
            Tagged listener = (Tagged) this.context;
        }
         prefs = SettingsStore.getInstance(context);
         fontSize = prefs.prefs.getInt("font_size_key", 0);
         fontType = prefs.prefs.getInt("font_type_key", 0);
         fontColor = prefs.prefs.getString("font_color_key", "");
         backgroundColor = prefs.prefs.getString("font_background_color_key", "");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every row uses the books_item layout; the holder looks up its child views once so later
        // binds reuse them.
        View view = LayoutInflater.from(this.context).inflate(R.layout.books_item, null);
        return new BookListAdapter.BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


            BookViewHolder bookViewHolder = (BookViewHolder) holder;
            // The title goes on the slider label, chapterCount on the count label and shortTitle
            // on the colored badge.
            bookViewHolder.sliderText.setText(books.get(position).title);
            bookViewHolder.sliderCountView.setText(new StringBuilder("").append(books.get(position).chapterCount).toString());
            bookViewHolder.titleView.setText(books.get(position).shortTitle);

            // The badge's background must be a GradientDrawable for this cast; its fill comes from
            // the palette entry at colorIndex, so a row's color follows the order in which rows
            // are bound rather than its position, and a rebound row can get a different color.
            GradientDrawable sliderColorBackground = (GradientDrawable) bookViewHolder.titleView.getBackground();
            sliderColorBackground.setColor(Color.parseColor(ColorPalette.paletteColors[colorIndex]));
            if (ColorPalette.paletteColors.length - 1 == colorIndex) {
                colorIndex = 0;
            } else {
                colorIndex += 1;
            }

            // Percentage of the book's chapters marked read, by integer division: 3 read of 50
            // gives 300 / 50 = 6, shown as "6%"; 1 read of 150 gives 100 / 150 = 0, so the label
            // is hidden.
            int percentComplete = (database.getChapterReadCount(books.get(position).bookIndex) * 100) / books.get(position).chapterCount;
            if (percentComplete == 0) {
                // INVISIBLE rather than GONE keeps the label's space in the layout.
                bookViewHolder.chapterCountView.setVisibility(View.INVISIBLE);
            } else {
                bookViewHolder.chapterCountView.setVisibility(View.VISIBLE);
                bookViewHolder.chapterCountView.setText(String.valueOf(percentComplete) + "%");
                // The theme color is read from preferences again on each bind, defaulting to
                // #3366CC.
                bookViewHolder.chapterCountView.setTextColor(Color.parseColor(SettingsStore.getInstance(context).prefs.getString("theme_color_key", "#3366CC")));

            }

            // Only the title and count labels are resized; the badge and the progress label keep
            // their layout size.
            if(fontSize > 0){
                bookViewHolder.sliderText.setTextSize(fontSize);
                bookViewHolder.sliderCountView.setTextSize(fontSize);
            }

            // With the default font type of 0 this branch runs; the type is then read again from
            // preferences, and values below 4 load font_style_key as an app asset while 4 and up
            // treat it as a file path, both defaulting to Georgia.ttf in bold.
            if(fontType > -1){
                if(SettingsStore.getInstance(context).prefs.getInt("font_type_key",0) < 4) {
                    AnimationHelper.applyAssetFont(SettingsStore.getInstance(context).prefs, "font_style_key", "Georgia.ttf", context.getAssets(), bookViewHolder.sliderText, Typeface.BOLD);
                    AnimationHelper.applyAssetFont(SettingsStore.getInstance(context).prefs, "font_style_key", "Georgia.ttf", context.getAssets(), bookViewHolder.sliderCountView, Typeface.BOLD);
                    AnimationHelper.applyAssetFont(SettingsStore.getInstance(context).prefs, "font_style_key", "Georgia.ttf", context.getAssets(), bookViewHolder.titleView, Typeface.BOLD);
                    // The progress label gets the same bold typeface, created here directly
                    // instead of through the helper.
                    bookViewHolder.chapterCountView.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")),Typeface.BOLD);
                }else{
                    AnimationHelper.applyFileFont(SettingsStore.getInstance(context).prefs,"font_style_key","Georgia.ttf",bookViewHolder.sliderText,Typeface.BOLD);
                    AnimationHelper.applyFileFont(SettingsStore.getInstance(context).prefs,"font_style_key","Georgia.ttf",bookViewHolder.sliderCountView,Typeface.BOLD);
                    AnimationHelper.applyFileFont(SettingsStore.getInstance(context).prefs,"font_style_key","Georgia.ttf",bookViewHolder.titleView,Typeface.BOLD);
                    bookViewHolder.chapterCountView.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")), Typeface.BOLD);
                }
            }

        // Only the title and count labels take the custom text color.
        if(!fontColor.equalsIgnoreCase("")){
            bookViewHolder.sliderText.setTextColor(Color.parseColor(fontColor));

            bookViewHolder.sliderCountView.setTextColor(Color.parseColor(fontColor));
        }

        // The same background color fills the title label, the card and the row layout.
        if(!backgroundColor.equalsIgnoreCase("")){
            bookViewHolder.sliderText.setBackgroundColor(Color.parseColor(backgroundColor));
            bookViewHolder.cardView.setCardBackgroundColor(Color.parseColor(backgroundColor));
            bookViewHolder.linearBooks.setBackgroundColor(Color.parseColor(backgroundColor));
        }

            // The summary's bookIndex field is passed for chapter lookups.
            bookViewHolder.cardView.setOnClickListener(new BookClickListener(books.get(position).title, books.get(position).bookIndex));

            // Only the last row gets 150 pixels of bottom padding; the else branch resets it to 0
            // because holders are recycled and a former last row would otherwise keep it.
            int lastItem = books.size() - 1;

            if (position == lastItem) {
                bookViewHolder.linearBookMenu.setPadding(0, 0, 0, 150);
            } else {
                bookViewHolder.linearBookMenu.setPadding(0, 0, 0, 0);
            }


        }


    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Holds the child views of one books_item row, found once when the holder is created.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        public TextView sliderText;
        public TextView titleView;
        public TextView chapterCountView;
        public TextView sliderCountView;
        public CardView cardView;
        public LinearLayout linearBooks, linearBookMenu;


        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            sliderText = (TextView) itemView.findViewById(R.id.sliderText);
            titleView = (TextView) itemView.findViewById(R.id.txtBookTitle);
            chapterCountView = (TextView) itemView.findViewById(R.id.readChapterCount);
            sliderCountView = (TextView) itemView.findViewById(R.id.sliderCount);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            linearBooks = (LinearLayout) itemView.findViewById(R.id.linearBooks);
            linearBookMenu = (LinearLayout) itemView.findViewById(R.id.linearBookMenu);
            
        }
    }



    /**
     * Made on each bind with the row's title and bookIndex, so a tap opens the book the row showed
     * when it was last bound.
     */
    public class BookClickListener implements View.OnClickListener {
        public String bookTitle;
        public int bookIndex;

        public BookClickListener(String title, int bookIndex) {
            this.bookTitle = title;
            this.bookIndex = bookIndex;
        }



        @Override
        public void onClick(View v) {
            // A null helper is opened first because the dialog built below reads the book's
            // chapter count from it.
            if (BookListAdapter.this.database == null) {
                openDatabase();
            }
            // The event carries the book title, device model, maker, OS release, build ID, app
            // version, and the local date and time at the tap.
            String deviceModel = Build.MODEL;
            String deviceManufacture = Build.MANUFACTURER;
            String androidVersion = Build.VERSION.RELEASE;
            String id = Build.ID;
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(BookListAdapter.this.context);
            PackageInfo pInfo = null;

            // A failure to read package info is only printed.
            try {
                pInfo = BookListAdapter.this.context.getPackageManager().getPackageInfo(BookListAdapter.this.context.getPackageName(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Date and time are formatted separately from one Date, so both fields describe the
            // same instant.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd");
            Date now = new Date();
            String currentDate = dateFormatter.format(now);
            SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
            String currentTime = timeFormatter.format(now);
            Bundle firebaseParams = new Bundle();
            firebaseParams.putString("bookTitle", "" + bookTitle);
            firebaseParams.putString("os_Version", androidVersion);
            firebaseParams.putString("device_Id", id);
            firebaseParams.putString("manufacture", deviceManufacture);
            firebaseParams.putString("device_mode", deviceModel);
            firebaseParams.putString("date", currentDate);
            firebaseParams.putString("time", currentTime);
            firebaseParams.putString("app_Version", pInfo.versionName);

            // Sent as Bible_Book_Clicked; the second tracker below uses the same name with spaces
            // instead of underscores.
            mFirebaseAnalytics.logEvent("Bible_Book_Clicked", firebaseParams);

            // The second tracker gets the same fields only when a non-empty "flurry_id" preference
            // is stored; onStartSession and onEndSession bracket the send.
            if (!SettingsStore.getInstance(BookListAdapter.this.context).prefs.getString("flurry_id", "").isEmpty()) {
                SettingsStore.getInstance(BookListAdapter.this.context).prefs.getString("flurry_id", "");
                FlurryAgent.onStartSession(BookListAdapter.this.context);

                // The second tracker's fields are rebuilt from fresh package info and a new Date,
                // with the same keys as the first event.
                PackageInfo flurryPackageInfo = null;
                try {
                    flurryPackageInfo = BookListAdapter.this.context.getPackageManager().getPackageInfo(BookListAdapter.this.context.getPackageName(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SimpleDateFormat flurryDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                Date flurryNow = new Date();
                String flurryDate = flurryDateFormat.format(flurryNow);
                SimpleDateFormat flurryTimeFormat = new SimpleDateFormat("HH:mm:ss");
                String flurryTime = flurryTimeFormat.format(flurryNow);
                HashMap<String, String> flurryParams = new HashMap<>();
                flurryParams.put("bookTitle", "" + bookTitle);
                flurryParams.put("os_Version", Build.VERSION.RELEASE);
                flurryParams.put("device_Id", Build.ID);
                flurryParams.put("manufacture", Build.MANUFACTURER);
                flurryParams.put("device_mode", Build.MODEL);
                flurryParams.put("date", flurryDate);
                flurryParams.put("time", flurryTime);
                flurryParams.put("app_Version", flurryPackageInfo.versionName);

                FlurryAgent.logEvent("Bible Book Clicked", flurryParams);
                FlurryAgent.onEndSession(BookListAdapter.this.context);
            }

            // Both branches build the dialog the same way, and the first also dismisses the dialog
            // left from an earlier tap; the dialog gets the book's chapter count, title and index,
            // -1 and null, mode 1 and the adapter's database, and touches outside it don't close
            // it.
            if (BookListAdapter.this.dialog != null) {
                BookListAdapter.this.dialog.dismiss();
                BookListAdapter.this.dialog = new ChapterSelectionDialog(BookListAdapter.this.context, BookListAdapter.this.database.getChapterCount(this.bookIndex), this.bookTitle, this.bookIndex, -1, null);
                BookListAdapter.this.dialog.setCanceledOnTouchOutside(false);
                BookListAdapter.this.dialog.mode = 1;
                BookListAdapter.this.dialog.database = BookListAdapter.this.database;
            } else {
                BookListAdapter.this.dialog = new ChapterSelectionDialog(BookListAdapter.this.context, BookListAdapter.this.database.getChapterCount(this.bookIndex), this.bookTitle, this.bookIndex, -1, null);
                BookListAdapter.this.dialog.setCanceledOnTouchOutside(false);
                BookListAdapter.this.dialog.mode = 1;
                BookListAdapter.this.dialog.database = BookListAdapter.this.database;
            }
            BookListAdapter.this.dialog.show();
        }
    }

    /**
     * Creates a new helper and runs its existence check before opening it; on IOException the
     * trace is printed and the field still holds the helper made on the first line.
     */
    public void openDatabase() {
        try {
            this.database = new BibleDatabaseHelper(this.context);
            this.database.checkDatabaseExists();
            this.database.openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
