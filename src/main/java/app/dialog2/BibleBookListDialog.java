/*
 * Shows the Bible books in a single-column list, filtered by the saved "whichBible" setting, and
 * opens a chapter chooser when a book is tapped. onCreate opens a database helper and reads the
 * setting twice: once for the header text and once for the book filter. It then passes the helper
 * to the nested adapter, which uses it to show each book's read percentage. A tap first refreshes
 * the host if it implements Refreshable. After 200 ms it shows a ChapterSelectionDialog with the
 * book's chapter count, replacing any chooser the adapter opened before.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.ColorPalette;
import app.analytics.events.SettingsStore;
import app.quiz.callback.Refreshable;
import app.quiz.model.QuizSummary;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BibleBookListDialog extends Dialog {
    /**
     * Created in onCreate and then handed to the adapter; it is null until onCreate runs, so
     * loadBooks called earlier throws NullPointerException.
     */
    public BibleDatabaseHelper bibleData;
    public Context context;
    /**
     * Never assigned in this class, but passed to every ChapterSelectionDialog the adapter opens,
     * so it stays null unless a caller sets it before a book is tapped.
     */
    public Dialog parentDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bible_list);
        // An IOException from any of these calls is only printed, and onCreate still goes on to
        // load the books through bibleData.
        try {
            bibleData = new BibleDatabaseHelper(context);
            bibleData.checkDatabaseExists();
            bibleData.openDatabase();
            bibleData.createTables();
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView rightDrawer = (RecyclerView) findViewById(R.id.right_drawer);
        // A span count of 1 turns the grid into a single vertical column of rows.
        rightDrawer.setLayoutManager(new GridLayoutManager(context, 1));
        TextView currentChapter = (TextView) findViewById(R.id.currentChapter);
        View closeButton = findViewById(R.id.linearClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The header uses the same codes as the filter below: 0 shows the all-books label, 1 the
        // New Testament label, and any other value, 2 included, the Old Testament label.
        if (SettingsStore.getInstance(context).prefs.getInt("whichBible", 0) == 0) {
            currentChapter.setText(context.getResources().getString(R.string.books));
        } else if (SettingsStore.getInstance(context).prefs.getInt("whichBible", 0) == 1) {
            currentChapter.setText(context.getResources().getString(R.string.new_testament));
        } else {
            currentChapter.setText(context.getResources().getString(R.string.old_testament));
        }



         // The int is turned into a String so the switch can match "0", "1" and "2", so 1 becomes
         // "1" and loads loadBooks(1). A value outside 0 to 2 matches no case and leaves items as
         // the empty list, so no books show even though the header reads Old Testament.
         String whichBible = SettingsStore.getInstance(context).prefs.getInt("whichBible",0)+"";
        /*
          0 - all books
          1 - New Testament
          2 - Old Testament
          */
        List<QuizSummary> items = new ArrayList<>();
        switch (whichBible) {
            case "1":
                items = loadBooks(1);
                break;
            case "2":
                items = loadBooks(2);
                break;
            case "0":
              items = loadBooks(0);
                break;

        }
        // initBibleData has to be set before setAdapter, because onBindViewHolder calls
        // getChapterReadCount on it for every row.
        BookListAdapter adapterMenu = new BookListAdapter(context, items);
        adapterMenu.initBibleData = bibleData;
        rightDrawer.setAdapter(adapterMenu);

    }

    /**
     * Passes bibleType unchanged to the helper's getBooks (0 all, 1 New Testament, 2 Old
     * Testament); it only works after onCreate has created bibleData.
     */
    public final ArrayList<QuizSummary> loadBooks(int bibleType) {

        return bibleData.getBooks(bibleType);

    }

    public BibleBookListDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * When the dialog is not cancelable, super.onBackPressed does nothing, and the extra dismiss()
     * still closes it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * Binds each QuizSummary to a row: the short title on a colored badge, the full title, the
     * chapter count and the read percentage. A tap on a row opens that book's chapters.
     */
    public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<QuizSummary> list;
        public Context context;
        public BibleDatabaseHelper initBibleData;
        public ChapterSelectionDialog chapterSelectionDialog;
        public Refreshable reloadCallback;
        /**
         * Returned for every position, so all rows share one view type and one pool of recycled
         * holders.
         */
        public int viewType = 2;
        /**
         * Index into ColorPalette.paletteColors. It advances once per bind and wraps to 0 after
         * the last entry, so it follows bind order rather than position, and a row scrolled back
         * into view can get a different color.
         */
        public int colorKey;

        public BookListAdapter(Context context, List<QuizSummary> list) {
            this.list = list;
            this.context = context;
            // Only a context that implements Refreshable gets notified on taps; otherwise
            // reloadCallback stays null and the click skips the refresh.
            if (context instanceof Refreshable) {
                reloadCallback = (Refreshable) context;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayout = LayoutInflater.from(context).inflate(R.layout.book_item_right_menu, null);
            return new BookViewHolder(itemLayout);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            BookViewHolder bookViewHolder = (BookViewHolder) holder;
            bookViewHolder.txtBookTitle.setText(list.get(position).shortTitle);

            // cycle through the palette for the title backgrounds
            GradientDrawable drawable = (GradientDrawable) bookViewHolder.txtBookTitle.getBackground();
            // The cast needs the badge background to be a GradientDrawable. With a five-entry
            // palette, a bind at colorKey 4 uses the last color and resets colorKey to 0 for the
            // next bind.
            drawable.setColor(Color.parseColor(ColorPalette.paletteColors[colorKey]));
            if (ColorPalette.paletteColors.length - 1 == colorKey) {
                colorKey = 0;
            } else {
                colorKey++;
            }

            bookViewHolder.sliderText.setText(list.get(position).title);

            bookViewHolder.sliderCount.setText(""+list.get(position).chapterCount);

            // Integer percentage rounded down: 3 of 50 chapters gives 6. A chapterCount of 0 throws
            // ArithmeticException.
            int readPercentage = (initBibleData.getChapterReadCount(list.get(position).bookIndex) * 100) / list.get(position).chapterCount;
            // INVISIBLE keeps the label's space so rows stay aligned. Because holders are reused,
            // the other branch must set VISIBLE again for a book that has progress.
            if (readPercentage == 0) {
                bookViewHolder.txtReadCount.setVisibility(View.INVISIBLE);
            } else {
                bookViewHolder.txtReadCount.setVisibility(View.VISIBLE);
                bookViewHolder.txtReadCount.setText(readPercentage + "%");
                // The percentage takes the user's theme color, "#3366CC" when none is saved.
                bookViewHolder.txtReadCount.setTextColor(Color.parseColor(SettingsStore.getInstance(context).prefs.getString("theme_color_key", "#3366CC")));

            }
            // bookIndex carries the book id used for chapter lookups.
            bookViewHolder.linearImgBgBook.setOnClickListener(new ChapterClickListener(list.get(position).title, list.get(position).bookIndex));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        /**
         * Finds the row views and applies the user's font once for each created holder, so the
         * typeface is not reloaded on every bind.
         */
        public class BookViewHolder extends RecyclerView.ViewHolder {

            public TextView sliderText;
            public TextView sliderCount;
            public LinearLayout linearImgBgBook;
            public TextView txtBookTitle;
            public TextView txtReadCount;

            public BookViewHolder(View v) {
                super(v);
                sliderText = (TextView) v.findViewById(R.id.sliderText);
                sliderCount = (TextView) v.findViewById(R.id.sliderCount);
                linearImgBgBook = (LinearLayout) v.findViewById(R.id.linearParent);
                txtBookTitle = (TextView) v.findViewById(R.id.txtBookTitle);

                txtReadCount = (TextView) v.findViewById(R.id.readChapterCount);
                // font types below 4 are bundled assets, the others are files on the device
                if (SettingsStore.getInstance(context).prefs.getInt("font_type_key",0) < 4) {

                    // Every view reads "font_style_key" again and loads it as an asset name, with
                    // "Georgia.ttf" as the default.
                    txtBookTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")), Typeface.BOLD);
                    sliderText.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")), Typeface.BOLD);
                    sliderCount.setTypeface(Typeface.createFromAsset(context.getAssets(), 
SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")), Typeface.BOLD);
                    txtReadCount.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")), Typeface.BOLD);
                } else {
                    // Here the same setting is used as a file path on the device and passed to
                    // Typeface.createFromFile.
                    sliderText.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")), Typeface.BOLD);
                    sliderCount.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")), Typeface.BOLD);
                    txtBookTitle.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")), Typeface.BOLD);
                    txtReadCount.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")), Typeface.BOLD);
                }
            }
        }

        /**
         * Holds the title and book id as they were at bind time, so a tap opens the chapters of
         * the book the row showed when it was bound.
         */
        public class ChapterClickListener implements View.OnClickListener {
            public String title;
            public int id;

            public ChapterClickListener(String title, int id) {
                this.title = title;
                this.id = id;
            }

            @Override
            public void onClick(View v) {
                // The host refresh runs straight away, before the delayed chooser is built.
                if (reloadCallback != null) {
                    reloadCallback.refresh();
                }
                // initBibleData is null only if the adapter was built without a helper. In that
                // case it opens its own helper, without the createTables step that onCreate runs.
                if (initBibleData == null) {
                    openBibleData();
                }
                // A Handler made without a Looper posts to the calling thread, which is the main
                // thread for a click, so the dialog is built and shown there 200 ms later.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A chooser left from an earlier tap is dismissed before a new one
                        // replaces it, so this adapter keeps only one on screen; both branches
                        // build the same dialog.
                        if (chapterSelectionDialog != null) {
                            chapterSelectionDialog.dismiss();
                            chapterSelectionDialog = new ChapterSelectionDialog(context, initBibleData.getChapterCount(id), title, id, -1, parentDialog);
                        } else {
                            chapterSelectionDialog = new ChapterSelectionDialog(context, initBibleData.getChapterCount(id), title, id, -1, parentDialog);
                        }
                        // database and mode are set after construction but before show(), so they
                        // are already in place when the dialog's onCreate runs on first show.
                        chapterSelectionDialog.setCanceledOnTouchOutside(false);
                        chapterSelectionDialog.database = initBibleData;
                        chapterSelectionDialog.mode = 1;
                        chapterSelectionDialog.show();
                    }
                }, 200);
            }
        }

        /**
         * Repeats the open sequence from onCreate without createTables; an IOException is only
         * printed.
         */
        public void openBibleData() {
            try {
                initBibleData = new BibleDatabaseHelper(context);
                initBibleData.checkDatabaseExists();
                initBibleData.openDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
