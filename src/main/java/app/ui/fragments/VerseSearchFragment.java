/*
 * Lets the user pick a book, chapter and verse from three spinners and shows that verse. onResume
 * reopens the database and fills the spinners. Picking a book rebuilds the chapter and verse
 * spinners, and picking a chapter rebuilds the verse spinner, each from counts in the database.
 * The search button shows the chosen verse with its bookmark mark and highlight colour, and
 * tapping the shown verse opens a VerseDialog for it. A TextToSpeech engine is created in onCreate
 * and shut down in onDestroy.
 */
package app.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;
import app.dialog2.VerseDialog;
import app.quiz.model.Attempt;
import app.quiz.model.QuizSummary;

public class VerseSearchFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener, TextToSpeech.OnInitListener {

    /**
     * Rebuilt whenever the book or chapter changes, so these always match the current selection.
     */
    public ArrayAdapter<QuizSummary> verseAdapter,chapterAdapter;
    public Spinner bookSpinner, chapterSpinner, verseSpinner;
    /**
     * Replaced by the list given to each new BookAdapter; book rows are read from here by
     * position.
     */
    public ArrayList<QuizSummary> books = new ArrayList<QuizSummary>();

    public Button searchButton;
    public TextView bookNumText, chapterNumText, contentText;
    public LinearLayout contentView;
    public ImageView bookmarkIcon;
    /**
     * Opened in onResume; every lookup in this class goes through it.
     */
    public BibleDatabaseHelper bibleDb;

    // speaker tts
    public TextToSpeech tts;
    public VerseDialog verseDialog;
    /**
     * Set when the shown verse is tapped, then passed to the dialog.
     */
    public Attempt selectedVerse;
    /**
     * The host activity, taken in onCreate and used for the database, the TTS engine and every
     * adapter.
     */
    public Context context;

    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on every return to the screen, so the spinners get fresh adapters each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The helper from an earlier resume is closed before a new one replaces it.
            if (bibleDb != null) bibleDb.close();
            bibleDb = new BibleDatabaseHelper(context);
            bibleDb.checkDatabaseExists();
            bibleDb.openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayAdapter<QuizSummary> bookAdapter = new BookAdapter(
                context, android.R.layout.simple_list_item_1, bibleDb.getBooks(0));
        bookAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bookSpinner.setAdapter(bookAdapter);


        // The chapter count is looked up by the selected book's spinner position, and type 1
        // labels the rows as chapters.
        chapterAdapter = new NumberAdapter(context, android.R.layout.simple_list_item_1, bibleDb.getChapterCount(bookSpinner.getSelectedItemPosition()), 1);
        chapterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        chapterSpinner.setAdapter(chapterAdapter);


        // Verse count uses the book's bookIndex field, not its position, together with the chapter
        // position.
        verseAdapter = new NumberAdapter(context, android.R.layout.simple_list_item_1, bibleDb.getVerseCount(((QuizSummary) bookSpinner.getSelectedItem()).bookIndex, chapterSpinner.getSelectedItemPosition()), 2);
        verseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        verseSpinner.setAdapter(verseAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        bookSpinner = (Spinner) view.findViewById(R.id.bookSpinner);
        chapterSpinner = (Spinner) view.findViewById(R.id.chapterSpinner);
        verseSpinner = (Spinner) view.findViewById(R.id.verseSpinner);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each spinner's popup is reached through the private mPopup field so its height can be
        // capped. If the field is missing or is not a ListPopupWindow, the exception is printed
        // and the remaining heights stay at their defaults.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            // Get pop up reference
            android.widget.ListPopupWindow bookPopup = (android.widget.ListPopupWindow)popup.get(bookSpinner);
            android.widget.ListPopupWindow chapterPopup = (android.widget.ListPopupWindow)popup.get(chapterSpinner);
            android.widget.ListPopupWindow versePopup = (android.widget.ListPopupWindow)popup.get(verseSpinner);
            // Book and chapter lists take half the screen height, e.g. 960 px on a 1920 px tall
            // display; the verse list takes half the screen width.
            bookPopup.setHeight(dm.heightPixels / 2);
            chapterPopup.setHeight(dm.heightPixels / 2);
            versePopup.setHeight(dm.widthPixels / 2);

        }
        catch (Exception e){
            e.printStackTrace(); // Log error
        }
        bookNumText = (TextView) view.findViewById(R.id.book_num);
        chapterNumText = (TextView) view.findViewById(R.id.chapter_num);
        contentText = (TextView) view.findViewById(R.id.content);
        searchButton = (Button) view.findViewById(R.id.searchBtn);
        contentView = (LinearLayout) view.findViewById(R.id.contentView);
        bookmarkIcon = (ImageView) view.findViewById(R.id.imgBookmark);
        // All three spinners share onItemSelected, which tells them apart by view id.
        bookSpinner.setOnItemSelectedListener(this);
        chapterSpinner.setOnItemSelectedListener(this);
        verseSpinner.setOnItemSelectedListener(this);
        searchButton.setOnClickListener(this);
        contentView.setOnClickListener(this);

    }

    /**
     * Spinner adapter for the books; its constructor also makes the fragment's books list the same
     * list it displays.
     */
    public class BookAdapter extends ArrayAdapter<QuizSummary> {
        public BookAdapter(Context context, int resource, ArrayList<QuizSummary> items) {
            super(context, resource, items);
            books = items;
        }
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            RowViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new RowViewHolder();
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                convertView = inflater.inflate(R.layout.versesearch_list_layout, parent, false);
                viewHolder.title = (TextView) convertView.findViewById(R.id.sliderText);
                viewHolder.count = (TextView) convertView.findViewById(R.id.sliderCount);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RowViewHolder) convertView.getTag();
            }
            // Rows alternate shades by position: even rows get #FAFAFA and odd rows #FFFFFF.
            String rowColor = (position % 2 == 0) ? "#FAFAFA" : "#FFFFFF";
            convertView.setBackgroundColor(Color.parseColor(rowColor));
            QuizSummary row = books.get(position);
            viewHolder.title.setText(row.title);
            // The count column shows the 1-based position; for example, position 0 shows 1.
            viewHolder.count.setText("" + (1 + position));
            return convertView;
        }
        /**
         * The closed spinner shows only the book title, in a simpler row layout with no count
         * column.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Check if an existing view is being reused, otherwise inflate the view
            RowViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new RowViewHolder();
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                convertView = inflater.inflate(R.layout.spinner_list_item, parent, false);
                viewHolder.title = (TextView) convertView.findViewById(R.id.sliderText);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RowViewHolder) convertView.getTag();
            }
            QuizSummary row = books.get(position);
            viewHolder.title.setText(row.title);
            return convertView;
        }
    }

    /**
     * Holds the row views kept in a recycled row's tag; count stays null for the collapsed
     * layouts.
     */
    public class RowViewHolder {
        public TextView title;
        public TextView count;
    }

    /**
     * Adapter for numbered chapter or verse rows that stores no items. getCount returns the count
     * given at construction, and every row is built from its position alone. For example, a count
     * of 31 gives positions 0 to 30, shown as 1 to 31.
     */
    public class NumberAdapter extends ArrayAdapter<QuizSummary> {
        public int count = 0;
        public int labelType = 1;  // 1: chapter, 2: verse
        public NumberAdapter(Context context, int resource,  int count, int type) {
            super(context, resource, count);
            this.count = count;
            this.labelType = type;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            RowViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new RowViewHolder();
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                convertView = inflater.inflate(R.layout.versesearch_list_layout, parent, false);
                viewHolder.title = (TextView) convertView.findViewById(R.id.sliderText);
                viewHolder.count = (TextView) convertView.findViewById(R.id.sliderCount);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RowViewHolder) convertView.getTag();
            }
            String rowColor = (position % 2 == 0) ? "#FAFAFA" : "#FFFFFF";
            convertView.setBackgroundColor(Color.parseColor(rowColor));
            viewHolder.count.setText("" + (1 + position));  // chapter/verse number
            // Drop-down rows read "Chapter n" or "Verse n" depending on labelType; for example,
            // position 4 of a verse adapter reads "Verse 5".
            viewHolder.title.setText((labelType == 1 ? "Chapter " : "Verse ") + (1 + position));
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
           RowViewHolder viewHolder;
            View view;
            if (convertView == null) {
               // Check if an existing view is being reused, otherwise inflate the view
                viewHolder = new RowViewHolder();
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                convertView = inflater.inflate(R.layout.spinner_list_item, parent, false);
                viewHolder.title = (TextView) convertView.findViewById(R.id.sliderText);
                convertView.setTag(viewHolder);
                view=convertView;
            } else {
                viewHolder = (RowViewHolder) convertView.getTag();
                view=convertView;
            }
            // Lookup view for data population
            viewHolder.title.setText(new StringBuilder("").append(position + 1).toString());
            return view;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Chapter and verse are shown 1-based, while the database is queried with the 0-based
            // spinner positions.
            case R.id.searchBtn:
                contentView.setVisibility(View.VISIBLE);
                bookNumText.setText(((QuizSummary) bookSpinner.getSelectedItem()).title);
                chapterNumText.setText(new StringBuilder("").append(chapterSpinner.getSelectedItemPosition() + 1).toString());
                // The verse is fetched by book position here, not by the bookIndex field used for
                // the verse count.
                contentText.setText(verseSpinner.getSelectedItemPosition() + 1 + " . " + bibleDb.getVerse(bookSpinner.getSelectedItemPosition(), chapterSpinner.getSelectedItemPosition(), verseSpinner.getSelectedItemPosition()).verseBody);
                Attempt shownVerse = bibleDb.getVerse(bookSpinner.getSelectedItemPosition(), chapterSpinner.getSelectedItemPosition(), verseSpinner.getSelectedItemPosition());
                // The bookmark icon appears only when the database marks this verse as bookmarked.
                if (bibleDb.isBookmarked(shownVerse)) {
                    bookmarkIcon.setVisibility(View.VISIBLE);
                } else {
                    bookmarkIcon.setVisibility(View.GONE);
                }
                // The positions are written onto the verse after the bookmark check and before the
                // highlight lookup, so the highlight lookup receives them.
                shownVerse.bookIndex = bookSpinner.getSelectedItemPosition();
                shownVerse.chapterIndex = chapterSpinner.getSelectedItemPosition();
                shownVerse.verseIndex = verseSpinner.getSelectedItemPosition();

                SettingsStore settings = SettingsStore.getInstance(getActivity());
                // The stored "bible_db_path" string is parsed as an int and passed along with the
                // verse. An empty result means no highlight, and all three texts turn black.
                String highlightColor = bibleDb.getHighlightColor(shownVerse, Integer.parseInt(settings.prefs.getString("bible_db_path", "")));
                if (!highlightColor.isEmpty()) {
                    bookNumText.setTextColor(android.graphics.Color.parseColor(highlightColor));
                    chapterNumText.setTextColor(android.graphics.Color.parseColor(highlightColor));
                    contentText.setTextColor(android.graphics.Color.parseColor(highlightColor));
                } else {
                    bookNumText.setTextColor(android.graphics.Color.BLACK);
                    chapterNumText.setTextColor(android.graphics.Color.BLACK);
                    contentText.setTextColor(android.graphics.Color.BLACK);
                }
                break;
            case R.id.contentView:
                // The verse is fetched again on each tap, so the dialog gets the current spinner
                // selection even if the search button was not pressed after it changed.
                selectedVerse = bibleDb.getVerse(bookSpinner.getSelectedItemPosition(), chapterSpinner.getSelectedItemPosition(), verseSpinner.getSelectedItemPosition());
                verseDialog = new VerseDialog(getActivity(), selectedVerse);
                verseDialog.notifyEnabled = true;
                verseDialog.fragment = this;
                verseDialog.setMenuVisible(true);
                // Shown only when not already on screen.
                if (verseDialog != null && !verseDialog.isShowing()) {
                    verseDialog.show();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int position, long l) {
        switch (spinner.getId()) {
            case R.id.bookSpinner:
                // A new book changes the chapter count, so the chapter spinner is rebuilt first,
                // and the verse count is then read for its selected chapter.
                chapterAdapter = new NumberAdapter(context, android.R.layout.simple_spinner_item, bibleDb.getChapterCount(bookSpinner.getSelectedItemPosition()), 1);
                chapterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                chapterSpinner.setAdapter(chapterAdapter);
                verseAdapter = new NumberAdapter(context, android.R.layout.simple_spinner_item, bibleDb.getVerseCount(((QuizSummary) bookSpinner.getSelectedItem()).bookIndex, chapterSpinner.getSelectedItemPosition()), 2);
                verseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                verseSpinner.setAdapter(verseAdapter);
                break;
            case R.id.chapterSpinner:
                // A new chapter changes only the verse count.
                verseAdapter = new NumberAdapter(context, android.R.layout.simple_spinner_item, bibleDb.getVerseCount(((QuizSummary) bookSpinner.getSelectedItem()).bookIndex, chapterSpinner.getSelectedItemPosition()), 2);
                verseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                verseSpinner.setAdapter(verseAdapter);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.verse_frag, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here rather than in onViewCreated, so context exists before onResume uses it for the
        // database.
        context = getActivity();
        tts = new TextToSpeech(context, this);
    }

    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Only missing data or an unsupported language is logged; any other result needs no
            // further action.
            int result = tts.setLanguage(Locale.US);
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {

            } else {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    @Override
    public void onDestroy() {
        // Shuts the engine down without a separate stop call.
        if (tts != null) tts.shutdown();
        super.onDestroy();
    }

}
