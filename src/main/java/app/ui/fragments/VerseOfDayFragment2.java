/*
 * Shows a list of verse-of-the-day entries read from the Bible database, seeding them on first
 * use. Each onResume opens a fresh BibleDatabaseHelper, loads the verses and builds a new adapter,
 * so the list is rebuilt on every return to the screen. A TextToSpeech engine is created with the
 * view and set to US English once ready. It is stopped and shut down in onDestroy.
 */
package app.ui.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.analytics.events.BibleDatabaseHelper;
import app.bookmark.VerseAdapter2;
import app.quiz.model.Attempt;
import app.storage.sqlite.BibleDbHelper;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class VerseOfDayFragment2 extends Fragment implements TextToSpeech.OnInitListener {

    public RecyclerView verseList;
    public BibleDatabaseHelper bibleDb;
    public ArrayList<Attempt> verses;
    public VerseAdapter2 verseAdapter;
    public TextView emptyText;
    public Context context;
    public TextToSpeech tts;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // Initialisation is asynchronous; onInit is called later with the status.
        tts = new TextToSpeech(context, this);
        verseList = (RecyclerView) view.findViewById(R.id.verseOfDayList);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        verseList.setLayoutManager(layoutManager);
        verseList.addItemDecoration(new ItemSpacingDecoration());
        emptyText = (TextView) view.findViewById(R.id.emptyText);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            bibleDb = new BibleDatabaseHelper(context);
            // If opening fails, the exception is only printed and loading still runs on bibleDb.
            bibleDb.checkDatabaseExists();
            bibleDb.openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadVerses();      // load local collerection 100
        setupVerseList();  // send those verses to the adapter
    }

    /**
     * When no stored verses exist, 100 random verses are dated one per day, from 99 days ago
     * through today. They are saved, and the method then calls itself to read them back from the
     * database. Seeding happens only if exactly 100 random verses come back; otherwise the unsaved
     * random list is kept as it is.
     */
    public final void loadVerses() {
            verses = bibleDb.getVerseOfDay();
            if (verses.size() == 0) {
                verses = bibleDb.loadRandomVerses(100);
                // one timestamp per day, from 99 days ago up to today
                ArrayList<Long> timestamps = new ArrayList<Long>();
                Calendar calStart = Calendar.getInstance();
                calStart.add(Calendar.DATE, -99);
                Calendar calEnd = Calendar.getInstance();
                Date startDate = calStart.getTime();
                Date endDate = calEnd.getTime();
                // Each step adds one day: index 0 is 99 days ago and index 99 is today, with the
                // current time of day kept on every timestamp.
                long t = 0;
                while (t < 100) {
                    timestamps.add(calStart.getTime().getTime());
                    calStart.add(Calendar.DATE, 1);
                    t++;
                }
                if (timestamps.size() == verses.size()) {
                    int k = 0;
                    for (k = 0; k < verses.size(); k++) {
                        verses.get(k).timestamp = timestamps.get(k);
                        bibleDb.saveVerseOfDay(verses.get(k));
                    }
                    loadVerses();
                }
            }
    }

    public final void setupVerseList() {
        // A new adapter is built each time and given this fragment, the open database and the
        // config rows from BibleDbHelper.
        verseAdapter = new VerseAdapter2(getActivity(), verses, verseList, getFragmentManager());
        verseAdapter.onEvent(this);
        verseAdapter.database = bibleDb;
        verseAdapter.dbHelper = BibleDbHelper.getInstance(verseAdapter.activity);
        // The adapter's own list is cleared, then replaced by the list from getConfigs.
        verseAdapter.configRows.clear();
        verseAdapter.configRows = verseAdapter.dbHelper.getConfigs();
        verseList.setAdapter(new AlphaInAnimationAdapter(verseAdapter));
        // An empty list hides the RecyclerView and shows emptyText instead.
        if (verses.size() > 0) {
            emptyText.setVisibility(View.GONE);
            verseList.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            verseList.setVisibility(View.GONE);
        }

    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            // A usable language needs no further step; only missing data or an unsupported
            // language is logged.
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

        // Don't forget to shutdown tts!
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();
            lp.getViewLayoutPosition();
            // Every item gets 10 px above and below and 20 px on each side, so two neighbouring
            // rows sit 20 px apart.
            outRect.set(0, 0, 0, 0);
            outRect.top = 10;
            outRect.bottom = 10;
            outRect.left = 20;
            outRect.right = 20;
        }
    }

    /**
     * Halts any current speech but keeps the engine alive for reuse, unlike onDestroy, which also
     * shuts it down.
     */
    public void stopSpeech() {
        if (tts != null) {
            tts.stop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.verseofday_list, container, false);
    }
}
