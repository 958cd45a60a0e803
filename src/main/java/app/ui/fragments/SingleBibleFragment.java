/*
 * Shows the verses of one chapter in a single-column list, scrolled to a given verse, and can read
 * text aloud. onCreate reads the book and verse positions and the card_effect preference from the
 * arguments. onViewCreated keeps the context, creates the TextToSpeech engine and sets up the list
 * and its scroll listener. onResume opens the database and loads the verses. Once the engine is
 * ready, onInit sets US English and a listener that resets the open verse dialog's speak button
 * when speech ends. onDestroy stops and shuts down the engine.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;
import app.bookmark.VerseAdapter;
import app.dialog2.VerseDialog;
import com.galvitro.swahilibible.bibliatakatifu.R;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class SingleBibleFragment extends Fragment implements TextToSpeech.OnInitListener {
    /**
     * Static, so all instances share it; each onViewCreated overwrites it.
     */
    public static int[] materialColors = null;
    /**
     * Set in onViewCreated and used by onResume to build the database helper, so it is ready
     * because onViewCreated runs first.
     */
    public Context context;
    /**
     * Defaults to true, which gives the list a #D8D8D8 background instead of white.
     */
    public boolean cardEffect;
    public RecyclerView bibleList;
    public BibleDatabaseHelper database;
    public GridLayoutManager layoutManager;
    public SettingsStore preferences;
    public TextToSpeech tts;
    public VerseAdapter verseAdapter;
    /**
     * The list position scrolled to after the verses load.
     */
    public int verseNo;
    /**
     * Read from the "versePosition" argument and passed as the second argument of
     * getChapterVerses.
     */
    public int pagePosition = 0;
    public int chapterPosition = 0;
    public int bookPosition = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup viewGroup, Bundle bundle) {

        return inflater.inflate(R.layout.single_bible, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        // Null when onViewCreated never ran; stop halts speech and shutdown releases the engine.
        if (this.tts != null) {
            this.tts.stop();
            this.tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            this.database = new BibleDatabaseHelper(this.context);
            this.database.checkDatabaseExists();
            this.database.openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The book and verse positions read from the arguments in onCreate() choose which verses are
        // loaded.
        this.verseAdapter = new VerseAdapter(getActivity(), this.database.getChapterVerses(this.bookPosition, this.pagePosition));
        this.verseAdapter.register(this.verseAdapter);
        this.verseAdapter.bibleHelper = this.database;
        // The back reference and the adapter's activeDialog link onDone to the open verse dialog.
        this.verseAdapter.bibleFragment = SingleBibleFragment.this;
        this.bibleList.setAdapter(new AlphaInAnimationAdapter(this.verseAdapter));
        // Uses verseNo as a zero-based adapter position.
        this.bibleList.scrollToPosition(this.verseNo);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.context = getActivity();
        materialColors = this.context.getResources().getIntArray(R.array.material_color);
        int rainbow = materialColors[this.pagePosition % materialColors.length];

        // onInit is called later with the engine's status; setup is finished there.
        this.tts = new TextToSpeech(this.context, this);
        this.bibleList = view.findViewById(R.id.bibleList);


        if (this.cardEffect) {
            this.bibleList.setBackgroundColor(Color.parseColor("#D8D8D8"));
        } else {
            this.bibleList.setBackgroundColor(Color.WHITE);
        }

        layoutManager = new GridLayoutManager(getActivity(), 1);
        this.bibleList.setLayoutManager(layoutManager);


        this.bibleList.addOnScrollListener(new BottomBarScrollListener(this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.bookPosition = getArguments().getInt("bookPosition");
        // Unlike the other keys, a missing chapterPosition keeps the field's current value, 0.
        this.chapterPosition = getArguments().getInt("chapterPosition", this.chapterPosition);
        this.pagePosition = getArguments().getInt("versePosition");
        this.verseNo = getArguments().getInt("verseNo");
        this.preferences = SettingsStore.getInstance(getActivity());
        this.cardEffect = this.preferences.prefs.getBoolean("card_effect", true);

    }

    public void stopSpeaking() {
        if (this.tts != null) {
            this.tts.stop();
        }
    }

    /**
     * Queue mode 0 is TextToSpeech.QUEUE_FLUSH, so new text replaces any speech in progress; the
     * utteranceId lets the progress listener receive onDone.
     */
    public void speak(String text) {
        HashMap<String, String> params = new HashMap<>();
        params.put("utteranceId", "test");
        this.tts.speak(text, 0, params);
    }

    @Override
    public void onInit(int initStatus) {
        if (initStatus == TextToSpeech.SUCCESS) {
            int result = this.tts.setLanguage(Locale.US);
            // On these results the progress listener is never set, so the speak button is not
            // reset when speech ends.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                this.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onDone(String speechId) {

                        // onDone is not called on the main thread, so the dialog update is posted
                        // to the UI thread.
                        SingleBibleFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SingleBibleFragment.this.stopSpeaking();

                                // Reset the speak button of the open verse dialog once playback ends
                                if (SingleBibleFragment.this.verseAdapter != null) {
                                    Dialog currentDialog = SingleBibleFragment.this.verseAdapter.activeDialog;

                                    if (currentDialog != null && currentDialog.isShowing()) {
                                        ((VerseDialog) currentDialog).speakButton.setTag(1);
                                        ((VerseDialog) currentDialog).speakButton.setImageResource(R.drawable.audio);
                                    }
                                }


                            }
                        });
                    }

                    @Override
                    public void onStart(String speechId) {

                    }

                    @Override
                    public void onError(String speechId) {

                    }
                });
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }
}
