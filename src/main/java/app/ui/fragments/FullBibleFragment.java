package app.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.ScreenOrientation;
import app.analytics.events.SettingsStore;
import app.bookmark.VersePagerAdapter;
import app.dialog2.ChapterSelectionDialog;
import app.quiz.model.Attempt;
import app.quiz.model.Heading;
import app.quiz.model.VerseDetails;
import app.storage.sqlite.BibleDbHelper;

import app.ads.AdManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.flurry.android.FlurryAgent;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.galvitro.swahilibible.bibliatakatifu.utils.CircleProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Serves as its own click listener for the header arrows and chapter label, and as the speech
 * engine's init and utterance-completed listener.
 */
public class FullBibleFragment extends Fragment implements
        View.OnClickListener, TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener {

    /**
     * Set to the host activity in onViewCreated. applySpeechRate, showChapterReadState and onClick
     * read settings or broadcast through it, so they need the view to have been created.
     */
    public Context context;
    public TextToSpeech tts;
    /**
     * Singleton cache helper that maps audio URLs to their recorded byte length, and also supplies
     * the Bible details read in onCreate.
     */
    public BibleDbHelper audioCache;
    public BibleDatabaseHelper dbHelper;
    /**
     * Folder for downloaded chapter mp3 files, one folder per book. It ends with a slash, so file
     * names are appended directly.
     */
    public String audioDir;
    public String audioBaseUrl;
    /**
     * Zero-based book index from the arguments; URLs and folders use bookNum + 1.
     */
    public int bookNum;
    public int initialChapter;
    /**
     * Zero-based chapter whose audio and verses are loaded; URLs use currentChapter + 1.
     */
    public int currentChapter;
    public int chapterCount;
    /**
     * Chapter whose verses were last loaded for speech.
     */
    public int loadedChapter;
    public String bookTitle = "";
    /**
     * One-based chapter number shown in the progress text, set by showChapter and showChapterPage.
     */
    public int displayChapter;
    public int verseNo;

    /**
     * Cache rows for the current chapter URL. Only the first entry is read, for its fileUrl and
     * fileLength.
     */
    public ArrayList<Heading> audioEntries = new ArrayList<Heading>();
    public ViewPager pager;
    public LinearLayout headerLayout;
    public TextView chapterText;
    /**
     * Set by showDownloadDialog and written by AudioDownloadTask.onProgressUpdate, so the dialog
     * must exist before any progress is published.
     */
    public CircleProgressBar progressBar;
    public Dialog downloadDialog;
    public TextView percentageText;
    public ImageView backButton;
    public ImageView forwardButton;

    public VersePagerAdapter pagerAdapter;

    // Chapter selection listener
    public interface ChapterListener {
        void onChapterSelected();
    }

    /**
     * Called from onStop when set.
     */
    public ChapterListener chapterListener;

    /**
     * Verses of the current chapter, spoken in order. Each entry's verseBody is the text passed to
     * the speech engine.
     */
    public ArrayList<Attempt> verses = new ArrayList<Attempt>();
    /**
     * Details of the Bible chosen in settings; the first entry's androidLangCode picks the speech
     * voice in onInit.
     */
    public ArrayList<VerseDetails> bibles = new ArrayList<VerseDetails>();

    /**
     * Zero-based position in verses of the verse being spoken. Being static, it is shared by every
     * instance of this fragment and outlives the view; the UI shows it plus one.
     */
    public static int currentVerseIndex = 0;
    public static int pendingIndex = 0;

    // Plays the chapter's cached audio, downloading it first when missing or incomplete
    public void loadChapterAudio(Context context, String baseUrl) {
        // The cache helper may not exist yet if this runs before onCreate.
        if (audioCache == null) {
            audioCache = BibleDbHelper.getInstance(context);
        }

        audioBaseUrl = baseUrl;
        audioEntries.clear();


        // The lookup key is baseUrl/book/chapter.mp3 with both numbers one-based. For example,
        // bookNum 0 and currentChapter 2 give baseUrl/1/3.mp3.
        audioEntries = audioCache.getAudioEntries(audioBaseUrl + "/" + (bookNum + 1) + "/" + (currentChapter + 1) + ".mp3");

        if (audioEntries.size() > 0) {
            // The local file name is the last path segment of the stored URL, for example 3.mp3,
            // which matches the name AudioDownloadTask writes under audioDir.
            int index = audioEntries.get(0).fileUrl.lastIndexOf('/');
            String fname = audioEntries.get(0).fileUrl.substring(index + 1);

            File audioFile = new File(audioDir + fname);
            if (audioFile.exists()) {
                long audioLength = audioFile.length();
                // fileLength holds the byte length recorded when the download began. If it is
                // empty or null, nothing is played or downloaded.
                if (audioEntries.get(0).fileLength != null && !audioEntries.get(0).fileLength.equals("")) {
                    long dblength = Long.parseLong(audioEntries.get(0).fileLength);

                    // Equal sizes mean the download finished. A file whose size differs from the
                    // record is treated as partial.
                    if (dblength == audioLength) {
                        // Play the audio file
                        try {

                            File file = new File(audioFile.toString());
                            ((MainActivity) getActivity()).playAudio(file.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The partial file is removed before it is fetched again from the start.
                        audioFile.delete();
                        if (AdManager.isOnline(getActivity())) {

                            // The dialog is built before the task starts, so its progress
                            // callbacks find progressBar and percentageText, and a failed
                            // download finds the dialog to close.
                            showDownloadDialog();
                            new AudioDownloadTask()
                                    .execute((audioBaseUrl + "/" + (bookNum + 1) + "/" + (currentChapter + 1) + ".mp3"));

                        } else {
                            if (getActivity() == null)
                                return;
                            ((MainActivity) getActivity())
                                    .showSnackbar("Please check your internet connection",
                                            2);
                        }
                    }
                } else {
                    return;
                }
            } else {

                // An entry whose file is not on disk leads to a fresh download, the same as having
                // no entry.
                if (AdManager.isOnline(getActivity())) {

                    showDownloadDialog();
                    new AudioDownloadTask()
                            .execute((audioBaseUrl + "/" + (bookNum + 1) + "/" + (currentChapter + 1) + ".mp3"));

                } else {
                    if (getActivity() == null)
                        return;
                    ((MainActivity) getActivity())
                            .showSnackbar("Please check your internet connection",
                                    2);
                }

            }

        } else {

            // There is no cache entry for this URL: download it when online, otherwise tell the
            // user through a snackbar.
            if (AdManager.isOnline(getActivity())) {

                showDownloadDialog();
                new AudioDownloadTask()
                        .execute((audioBaseUrl + "/" + (bookNum + 1) + "/" + (currentChapter + 1) + ".mp3"));

            } else {
                if (getActivity() == null)
                    return;
                ((MainActivity) getActivity())
                        .showSnackbar("Please check your internet connection",
                                2);
            }

        }
    }

    /**
     * Registered with the engine in onInit. Its callbacks may arrive off the main thread, so UI
     * changes go through runOnUiThread.
     */
    public UtteranceProgressListener utteranceListener = new UtteranceProgressListener() {

        @Override
        public void onStart(String utteranceId) {
            // Speech started
        }

        @Override
        public void onDone(String utteranceId) {
            // With looping on, the index stays put, so the same verse is spoken again; otherwise
            // it moves to the next verse.
            if (!SettingsStore.getInstance(
                    getActivity()).getLooping()) {
                currentVerseIndex++;

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Past the last verse no progress is shown; speakCurrentVerse then ends
                        // the chapter.
                        if (currentVerseIndex < verses.size()){
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).updateProgressText(
                                        displayChapter, verses.size(), currentVerseIndex + 1);
                                ((MainActivity) getActivity()).updateReaderVerse(currentVerseIndex + 1);
                            } // Refresh UI 
                        }
                    }

                });
            }


            // Runs whether or not the runnable has run yet, which keeps the chain going: it speaks
            // the next verse or resets the speaker controls at the end.
            speakCurrentVerse(verses);
        }

        @Override
        public void onError(String utteranceId) {
            // Speech failed
        }
    };

    /**
     * Downloads one chapter mp3 given as its URL, records its size in the audio cache and
     * publishes percent progress. It writes to audioDir + (currentChapter + 1) + ".mp3", using the
     * chapter that is current while it runs.
     */
    public class AudioDownloadTask extends AsyncTask<String, Integer, Object> {

        @Override
        public Object doInBackground(String... url) {
            try {

                URL scourl = new URL(url[0]);
                URLConnection conection = scourl.openConnection();
                conection.connect();
                // This is -1 when the server sends no length. In that case no progress is
                // published while reading; the bytes written are recorded and 100% is published
                // once the file is complete.
                int lenghtOfFile = conection.getContentLength();

                // The size is stored before any byte is read, so a download cut off midway leaves
                // a file shorter than its record, which loadChapterAudio later deletes and fetches
                // again. In the stored key, %20 is turned into spaces.
                audioCache.saveAudioEntry(url[0].replace("%20", " "), lenghtOfFile + "");

                // openStream makes a second request to the same URL; the bytes do not come from
                // the connection used for the length.
                InputStream input = new BufferedInputStream(scourl.openStream());

                OutputStream output = new FileOutputStream(
                        audioDir + (currentChapter + 1) + ".mp3");

                // Bytes are copied in chunks of up to 8 KB.
                byte data[] = new byte[8192];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Written before its progress is published, so the file is complete when 100%
                    // reaches the main thread.
                    output.write(data, 0, count);
                    if (lenghtOfFile > 0) {
                        // Computed in long so large files cannot overflow an int. For example,
                        // 1,500,000 of 3,000,000 bytes gives 50. Integer division reaches 100 only
                        // once every byte has arrived.
                        publishProgress((int) ((total * 100) / lenghtOfFile));
                    }
                }
                output.flush();
                output.close();
                input.close();
                if (lenghtOfFile < 0) {
                    audioCache.saveAudioEntry(url[0].replace("%20", " "), total + "");
                    publishProgress(100);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the task cancels itself and closes the dialog. Any partial file
                // stays on disk.
                if (!isCancelled()) {
                    cancel(true);
                }
                if (isAdded()) {
                    if (downloadDialog != null
                            && downloadDialog.isShowing()) {
                        downloadDialog.dismiss();
                    }
                }
            }

            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // Runs on the main thread with the latest percentage.
            super.onProgressUpdate(progress);
            // setting progress percentage
            progressBar.setProgress(progress[0]);
            percentageText.setText(progress[0] + "%");

            // At 100 the file is complete: the dialog closes, and the cache record is read again
            // so the file plays only if its size matches.
            if (progress[0] == 100) {

                // Rebuilt from the fields, so it names the chapter that is current at this moment.
                String audioUrl = audioBaseUrl + "/" + (bookNum + 1) + "/" + (currentChapter + 1) + ".mp3";

                if (isAdded()) {
                    if (downloadDialog != null
                            && downloadDialog.isShowing()) {
                        downloadDialog.dismiss();
                    }
                }


                audioEntries.clear();

                audioEntries = audioCache.getAudioEntries(audioUrl);

                if (audioEntries.size() > 0) {
                    int index = audioEntries.get(0).fileUrl.lastIndexOf('/');
                    String fname = audioEntries.get(0).fileUrl.substring(index + 1);


                    // Get length of audio file from db
                    File audioFile = new File(audioDir + fname);


                    if (audioFile.exists()) {

                        long audioLength = audioFile.length();

                        if (audioEntries.get(0).fileLength != null && !audioEntries.get(0).fileLength.equals("")
                        ) {
                            long dblength = Long.parseLong(audioEntries.get(0).fileLength);


                            // If the sizes differ, nothing plays and the file is left for the next
                            // loadChapterAudio call.
                            if (dblength == audioLength) {
                                // Play the audio file
                                try {


                                    File file = new File(audioFile.toString());

                                    // Hands the path to MainActivity's player, the same way
                                    // loadChapterAudio plays a cached file.
                                    playFile(file.toString());


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

            }
        }

    }

    ;

    /**
     * Runs before the view exists, so dbHelper and bibles are ready for onViewCreated and for the
     * speech engine's onInit.
     */
    @Override
    public void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);

        if (audioCache == null) {
            audioCache = BibleDbHelper.getInstance(getActivity());
        }

        // Initialize database helper
        try {
            // Setup errors are printed and not rethrown.
            dbHelper = new BibleDatabaseHelper(getActivity());
            dbHelper.checkDatabaseExists();
            dbHelper.openDatabase();
            dbHelper.createTables();
        } catch (Exception e) {
            e.printStackTrace();
        }

        bibles.clear();


        // The Bible id is stored as a string in settings and parsed here; a non-numeric value
        // throws NumberFormatException.
        bibles = audioCache.getBibleDetails(Integer.parseInt(
                SettingsStore.getInstance(getActivity()).getAppBible()));

    }

    /**
     * Colours the chapter label by whether the chapter is marked read. A read chapter gets white
     * text on the settings status colour with a 6-pixel stroke of that colour; an unread one gets
     * black text on white with a black stroke. The label's background must be a GradientDrawable
     * for the casts, and context must already be set.
     */
    public void showChapterReadState() {
        if (dbHelper != null) {
            boolean isRead = dbHelper.isChapterRead(bookNum, currentChapter);
            if (isRead) {
                chapterText.setTextColor(Color.WHITE);
                ((GradientDrawable) chapterText.getBackground()).setColor(Color.parseColor
                        (SettingsStore.getInstance(context).getInstructionStatusColor()));
                ((GradientDrawable) chapterText.getBackground()).setStroke(6, Color.parseColor
                        (SettingsStore.getInstance(context).getInstructionStatusColor()));
            } else {
                chapterText.setTextColor(Color.BLACK);

                ((GradientDrawable) chapterText.getBackground()).setColor(Color.WHITE);
                ((GradientDrawable) chapterText.getBackground()).setStroke(6, Color.BLACK);
            }
        }
    }

    /**
     * Sets the adapter's marked verse position and has the pager redraw its pages.
     * playChapterAudio passes the one-based verse number.
     */
    public void setAdapterPosition(int position) {

        pagerAdapter.position = position;
        pagerAdapter.notifyDataSetChanged();


    }


    /**
     * Takes a one-based verse number and accepts 1 to verses.size(); any other value does nothing.
     * For example, 3 sets currentVerseIndex to 2, so playChapterAudio speaks verses.get(2) and the
     * progress shows 3.
     */
    public void playFromVerse(int verseIndex) {
        if (verseIndex > 0 && verseIndex <= verses.size()) {
            // Stop any current speech
            stopSpeech();
            // Set the starting verse index (using a 1-based index for the UI)
            currentVerseIndex = verseIndex - 1;
            // Start the playback for the entire chapter
            playChapterAudio();
            if (getActivity() != null) {
                ((MainActivity) getActivity()).updateProgressText(
                        displayChapter,
                        verses.size(),
                        verseIndex // Update the progress text to show we start from here
                );
            }
            // This is the value playChapterAudio already set through setAdapterPosition, since
            // currentVerseIndex + 1 equals verseIndex.
            pagerAdapter.position = verseIndex;
            pagerAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onPause() {
        // Speech and the mini player stop whenever the fragment leaves the foreground. The speaker
        // icon and panel are reset only if speech was running.
        if (tts != null && tts.isSpeaking()) {
            tts.stop();
            if (getActivity() != null) {
                ((MainActivity) getActivity()).resetSpeakerIcon();
                ((MainActivity) getActivity()).hideSpeakerPanel();
            }
        }

        if (getActivity() != null) {
            ((MainActivity) getActivity()).stopMiniPlayer();
            ((MainActivity) getActivity()).hideMiniPlayer();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The engine built in onViewCreated is shut down with its view.
        if (tts != null) tts.shutdown();
        // Nulled so that onResume builds a fresh engine when the view comes back.
        tts = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // onViewCreated already made an engine on first start, so this only rebuilds one after
        // onDestroyView. Each new engine runs onInit again to set voice, rate and listener.
        if (tts == null) {
            tts = new TextToSpeech(context, this);
        }
        super.onResume();
    }


    // Navigate to Next Chapter
    public void nextChapter() {

        // Moves one page forward; ViewPager keeps the requested item within the adapter's range.
        if (pager.getAdapter().getCount() != pager.getCurrentItem()) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    // Navigate to Previous Chapter
    public void previousChapter() {

        // Stops at the first page and scrolls back with animation.
        if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        }

    }

    /**
     * Takes a zero-based chapter, shows it one-based in the label, records it in displayChapter
     * and moves the pager to it.
     */
    public void showChapter(int chapter) {

        chapterText.setText("Chapter - " + (chapter + 1));
        showChapterReadState();
        displayChapter = chapter + 1;

        if (chapter <= pager.getAdapter().getCount()) {
            pager.setCurrentItem(chapter);

            // On the last chapter the forward arrow is hidden; on the first page the back arrow is
            // hidden; the checks below show them again otherwise. With 5 chapters, chapter 4 hides
            // forward and shows back, and chapter 0 hides back and shows forward.
            if (chapter == pager.getAdapter().getCount() - 1) {

                forwardButton.setVisibility(View.INVISIBLE);
            } else if (pager.getCurrentItem() == 0) {

                backButton.setVisibility(View.INVISIBLE);

            }

            if (pager.getCurrentItem() >= 1 && chapter < pager.getAdapter().getCount()) {

                backButton.setVisibility(View.VISIBLE);
            }
            if (chapter < pager.getAdapter().getCount() - 1) {

                forwardButton.setVisibility(View.VISIBLE);

            }


        }


        // While speech is running, the adapter's marked position goes back to 1.
        if (tts != null && tts.isSpeaking()) {
            pagerAdapter.position = 1;
        }

        pagerAdapter.notifyDataSetChanged();

    }

    /**
     * Makes the same label, read-state and arrow updates as showChapter, but does not move the
     * pager, so the arrows follow the pager's current item.
     */
    public void showChapterPage(int chapter) {

        chapterText.setText("Chapter - " + (chapter + 1));
        showChapterReadState();
        displayChapter = chapter + 1;

        if (chapter <= pager.getAdapter().getCount()) {
            pagerAdapter.notifyDataSetChanged();

            if (chapter == pager.getAdapter().getCount() - 1) {

                forwardButton.setVisibility(View.INVISIBLE);
            } else if (pager.getCurrentItem() == 0) {

                backButton.setVisibility(View.INVISIBLE);

            }

            if (pager.getCurrentItem() >= 1 && chapter < pager.getAdapter().getCount()) {

                backButton.setVisibility(View.VISIBLE);
            }
            if (chapter < pager.getAdapter().getCount() - 1) {

                forwardButton.setVisibility(View.VISIBLE);

            }

        }

    }

    /**
     * Same steps as utteranceListener.onDone: advance unless looping, refresh progress on the main
     * thread, then speak the next verse.
     */
    @Override
    public void onUtteranceCompleted(String text) {
        if (!SettingsStore.getInstance(
                getActivity()).getLooping()) {
            currentVerseIndex++;

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (currentVerseIndex < verses.size()){

                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).updateProgressText(
                                    displayChapter, verses.size(), currentVerseIndex + 1);
                            ((MainActivity) getActivity()).updateReaderVerse(currentVerseIndex + 1);
                        } // Refresh UI
                    }

                }

            });
        }
        speakCurrentVerse(verses);
    }

    @Override
    public void onInit(int status) {
        // The engine calls this once it is ready. Only on success with a supported US English
        // language does it set voice, rate and listener; any other outcome logs the error text.
        try {
            String err = "Initilization Failed!";

            if (status == TextToSpeech.SUCCESS) {

                int result = tts.setLanguage(Locale.US);

                if (result == TextToSpeech.LANG_NOT_SUPPORTED
                        || result == TextToSpeech.LANG_MISSING_DATA) {
                    err = "This Language is not supported";

                } else {

                    // Voice lookup needs API 21. The engine's locale string uses underscores, so
                    // the Bible's code is converted (en-GB becomes en_GB) and compared ignoring
                    // case. The first matching voice whose name contains "male" is chosen, and the
                    // search stops.
                    if (Build.VERSION.SDK_INT >= 21) {

                        if (tts != null && tts.getVoices() != null && bibles.size() > 0) {

                            Set<Voice> voices = tts.getVoices();

                            Iterator<Voice> iterator = voices.iterator();


                            while (iterator.hasNext()) {
                                Voice voice = iterator.next();
                                if (voice.getLocale().toString()
                                        .equalsIgnoreCase(bibles.get(0).androidLangCode
                                                .replace("-", "_"))) {

                                    if (voice.getName().contains("male")) {
                                        tts.setVoice(voice);
                                        break;
                                    }
                                }

                            }


                        }
                    }


                    // Rate and listener are set only after the language succeeds; without the
                    // listener the verse chain does not advance.
                    applySpeechRate();

                    if (tts != null) {

                        tts.setOnUtteranceProgressListener(utteranceListener);

                    }

                    return;
                }
            }
            Log.e("TTS", err);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the stored rate setting to an engine rate: 0 gives 0.8, 1 gives 1.5 and 2 gives 2.5.
     * Any other value leaves the engine's rate unchanged. Needs context to be set.
     */
    public final void applySpeechRate() {
        if (tts != null) {
            if (SettingsStore.getInstance(context).getSpeechRate() == 0) {
                tts.setSpeechRate(0.8f);
            } else if (SettingsStore.getInstance(context).getSpeechRate() == 1) {
                tts.setSpeechRate(1.5f);
            } else if (SettingsStore.getInstance(context).getSpeechRate() == 2) {
                tts.setSpeechRate(2.5f);
            }
        }


    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The fragment must be created with an arguments bundle holding these keys. getInt returns
        // 0 for an absent key, so an absent chapterNum opens the first chapter.
        Bundle arguments = getArguments();
        bookNum = arguments.getInt("bookNum");
        initialChapter = arguments.getInt("chapterNum");
        // currentChapter starts equal to the opening chapter.
        currentChapter = arguments.getInt("chapterNum");
        chapterCount = arguments.getInt("chapterCount");
        bookTitle = arguments.getString("bookTitle");
        verseNo = arguments.getInt("verseNo");


        return inflater.inflate(R.layout.full_bible_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // context is first set here, so anything that uses it must run after this.
        context = getActivity();

        // Per-book folder built from the data directory and the app URL setting. It is created if
        // absent so downloads can write into it.
        audioDir = Environment.getDataDirectory()
                + "" + Environment.getDataDirectory()
                + "/com.galvitro.swahilibible.bibliatakatifu/."
                + SettingsStore.getInstance(
                getActivity()).getAppUrl()
                + "/"
                + (bookNum + 1) + "/";

        if (!new File(audioDir).exists()) {
            new File(audioDir).mkdirs();
        }

        // The engine finishes its setup later, in onInit.
        tts = new TextToSpeech(context, this);


        backButton = (ImageView) view.findViewById(R.id.backImg);
        forwardButton = (ImageView) view.findViewById(R.id.forwardImg);
        headerLayout = (LinearLayout) view.findViewById(R.id.fullBible_header);
        chapterText = (TextView) view.findViewById(R.id.chapterText);
        chapterText.setTypeface(Typeface.DEFAULT);

        pager = (ViewPager) view.findViewById(R.id.pager);

        // The adapter gets the book, opening chapter, chapter count and verse number; showChapter
        // then moves the pager to the opening chapter.
        pagerAdapter = new VersePagerAdapter(context, bookNum, initialChapter, chapterCount, getChildFragmentManager(), verseNo);

        pager.setAdapter(pagerAdapter);


        // Verses are read on the main thread here, so speech can start at once without the
        // background load in playChapterAudio.
        verses = dbHelper.getVersesInChapter(bookNum, currentChapter);

        showChapter(initialChapter);

        loadedChapter = initialChapter;

        // Opening a chapter records its first verse as the last-read position.
        recordLastRead(loadedChapter);


        // The header height is fixed at 50dp converted to pixels, changing the layout params in
        // place before the first layout pass.
        int actionBarHeight = (int) AdManager.dpToPx(50, context);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        param.height = actionBarHeight;


        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        chapterText.setOnClickListener(this);

        // Page changes go to ReaderPageListener, which is given this fragment.
        pager.addOnPageChangeListener(new ReaderPageListener(this));

    }


    /**
     * Speaks verses.get(currentVerseIndex) from the list passed in. The utterance id is the
     * current time in milliseconds, so each call gets its own id, and QUEUE_FLUSH drops whatever
     * the engine was still saying. Once the index reaches the list size, the chapter is done and
     * MainActivity resets its speaker controls.
     */
    public void speakCurrentVerse(ArrayList<Attempt> verses) {
        if (currentVerseIndex < verses.size()) {

            HashMap<String, String> map = new HashMap<>();
            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                    String.valueOf(System.currentTimeMillis()));

            if (tts != null) {
                tts.speak(verses.get(currentVerseIndex).verseBody,
                        TextToSpeech.QUEUE_FLUSH, map);
            }
        } else {
            // Chapter finished
            if (getActivity() != null) {
                ((MainActivity) getActivity()).resetSpeakerControls();
            }
        }
    }

    /**
     * Tables are created first so the calls work on a fresh database. The previous last-read
     * record is cleared, then the chapter's first verse is stored; get(0) requires the chapter to
     * have at least one verse.
     */
    public final void recordLastRead(int chapter) {
        // Record the chapter's first verse as the last read position

        dbHelper.createTables();

        dbHelper.clearLastRead();
        List<Attempt> verses = dbHelper.getChapterVerses(bookNum, chapter);
        dbHelper.insertLastRead(verses.get(0));
    }

    @Override
    public void onStop() {
        // The listener is notified on every stop of the fragment.
        if (chapterListener != null) {
            chapterListener.onChapterSelected();
        }

        // Flurry events and the end of the session happen only when a Flurry id is configured,
        // while onStart opens a session without that check.
        if (!SettingsStore.getInstance(getActivity())
                .getFlurryId().equalsIgnoreCase("")) {
            FlurryAgent.logEvent("ChapterPage");
            FlurryAgent.setReportLocation(true);

            SettingsStore.getInstance(getActivity()).getFlurryId();
            // wrap up this Flurry agent session
            FlurryAgent.onEndSession(getActivity());
        }

        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();

        FlurryAgent.onStartSession(getActivity());
    }

    /**
     * Starts speaking at currentVerseIndex. If no verses are loaded, it reads them on the pool
     * thread, starts from the first verse when the load finishes, and returns at once; in that
     * path the adapter position and progress text are not updated.
     */
    public void playChapterAudio() {

        // If no verses are loaded yet, load them first
        if (verses.size() == 0) {
            new AsyncTask<Void, Void, Void>() {


                @Override
                protected Void doInBackground(Void... params) {
                    verses = dbHelper.getVersesInChapter(bookNum, currentChapter);

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    if (verses.size() > 0) {
                        currentVerseIndex = 0;
                        speakCurrentVerse(verses);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

            return;
        }

        // If already at end of chapter, reset to start
        if (currentVerseIndex >= verses.size()) {
            currentVerseIndex = 0;
            MainActivity.currentVerseIndex = 1;
            ((MainActivity) getActivity()).updateProgressText(
                    displayChapter,
                    verses.size(),
                    currentVerseIndex + 1
            );
        }
        // The adapter marks the one-based verse; for example, index 4 marks verse 5.
        setAdapterPosition(currentVerseIndex + 1);
        // Start speaking from current verse
        speakCurrentVerse(verses);


    }

    /**
     * Needs the fragment attached, since getActivity is cast to MainActivity.
     */
    public final void playFile(String fileName) {
        ((MainActivity) getActivity()).playAudio(fileName);
    }

    /**
     * Builds and shows the download dialog, sized to the full screen in both orientations with a
     * transparent window background, then keeps its progress ring and percentage label for
     * AudioDownloadTask.
     */
    public final void showDownloadDialog() {

        Point p = AdManager.screenSize(getActivity());
        int dialogWidth = 0;
        int dialogHeight = 0;

        int intOrientation = getResources()
                .getConfiguration().orientation;
        if (intOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getResources().getString(R.string.screen_type)
                    .equals("1"))
                dialogWidth = p.x * 100 / 100;
            else
                dialogWidth = p.x * 100 / 100;

        } else {
            dialogWidth = p.x * 100 / 100;
        }

        dialogHeight = p.y * 100 / 100;

        downloadDialog = new Dialog(getActivity());

        // hide to default title for Dialog
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        downloadDialog.setContentView(R.layout.audio_layout);
        // The dialog is shown only while the fragment is attached, but its views are looked up
        // either way, so progress updates still have targets.
        if (isAdded()) {
            downloadDialog.show();
        }

        FrameLayout mLinearAudioDownload = (FrameLayout) downloadDialog
                .findViewById(R.id.mLinearAudioDownload);

        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                dialogWidth, dialogHeight);

        mLinearAudioDownload.setLayoutParams(params);

        progressBar = (CircleProgressBar) downloadDialog
                .findViewById(R.id.circle_progress);
        progressBar.setStartPositionInDegrees(ScreenOrientation.DEFAULT);
        percentageText = (TextView) downloadDialog
                .findViewById(R.id.mTxtPercentage);
    }


    /**
     * Stops the engine only if it is speaking. currentVerseIndex is kept, so playback can resume
     * from the same verse.
     */
    public void stopSpeech() {
        if (tts != null && tts.isSpeaking()) {
            tts.stop();

        }

    }

    @Override
    public void onClick(
            View v
    ) {

        // Each click sends a local AdsRefresh broadcast before acting.
        switch (v.getId()) {
            case R.id.backImg: {

                Intent intent = new Intent("AdsRefresh");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                previousChapter();

                break;
            }
            case R.id.forwardImg: {
                Intent intent = new Intent("AdsRefresh");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                nextChapter();
                break;
            }
            case R.id.chapterText: {
                // Show the chapter picker for this book
                Intent intent = new Intent("AdsRefresh");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                // The chapter count comes from the database. The dialog opens on the current
                // chapter and is given this fragment's database helper.
                int chapterCount = dbHelper
                        .getChapterCount(bookNum);
                ChapterSelectionDialog chapterSelectionDiloag = new ChapterSelectionDialog(
                        context, chapterCount, bookTitle,
                        bookNum,
                        currentChapter,
                        null
                );
                chapterSelectionDiloag.database = dbHelper;

                chapterSelectionDiloag.setCanceledOnTouchOutside(false);

                chapterSelectionDiloag.mode = 2;
                if (isAdded()) {
                    chapterSelectionDiloag.show();
                }
                break;
            }
        }


    }

    // Loads the chapter's verses in the background and speaks them from the first one
    public void loadVersesInBackground() {
        // The query runs on the pool thread and replaces verses; onPostExecute runs on the main
        // thread, where the index, progress and speech change. An empty chapter leaves everything
        // as it was.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                verses = dbHelper.getVersesInChapter(bookNum, currentChapter);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (verses.size() > 0) {
                    // Verses loaded, start speaking
                    loadedChapter = currentChapter;
                    currentVerseIndex = 0;
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).updateProgressText(
                                displayChapter,
                                verses.size(),
                                1
                        );
                        ((MainActivity) getActivity()).updateReaderVerse(1);
                    }
                    speakCurrentVerse(verses);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

}
