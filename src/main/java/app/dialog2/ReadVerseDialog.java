/*
 * Shows one verse in a popup and handles its close, speak, share, bookmark and note buttons.
 * onCreate binds the views and scans the stored bibles to decide whether the speak button appears
 * for the selected bible's speech locale. It then opens the local Bible database and fills in the
 * verse text, the reference and the bookmark label. onClick routes each button: bookmark saves or
 * deletes through the database and reports to resultListener, share builds a text and opens a
 * chooser, and speak toggles text-to-speech on the fragment in the public fragment field, which
 * this class never sets itself. The speak button's tag holds its state, and both the close button
 * and the dismiss listener stop speech.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.flurry.android.FlurryAgent;

import app.analytics.events.AnalyticsLogger;
import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.ColorPalette;
import app.analytics.events.DeviceEventTracker;
import app.analytics.events.SettingsStore;
import app.quiz.model.Attempt;
import app.quiz.model.QuizConfig;
import app.quiz.model.VerseDetails;
import app.storage.sqlite.BibleDbHelper;
import app.ui.fragments.VerseOfTheDayFragment;
import app.ui.fragments.VerseOfDayFragment2;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Popup for one verse with close, speak, share, bookmark and note actions; the verse text comes
 * from verse.verseBody and the reference from bookIndex, chapterIndex and verseIndex.
 */
public class ReadVerseDialog extends Dialog implements
        View.OnClickListener {
    /**
     * Host activity; supplies resources, the database helpers, analytics and the share chooser,
     * and becomes the result listener when it implements VerseMessageListener.
     */
    public Activity activity;
    /**
     * The verse shown and acted on; every button reads it, and the bookmark and note actions pass
     * it whole to the database and to NoteDialog.
     */
    public Attempt verse;
    public ImageView closeButton;
    public TextView contextView;
    public TextView bookNameView;
    public TextView titleView;
    public TextView shareButton;
    public TextView bookmarkButton;
    public TextView noteButton;
    /**
     * Speech locales for which the speak button is shown; each appears in both underscore and
     * hyphen spelling, so either form of androidLangCode matches, compared ignoring case.
     */
    public String[] languageCodes = {"yue_HK", "ko_KR", "in_ID", "en_AU", "ja_JP", "pt_BR", "it_IT", "hr", "pt_PT", "fi_FI", "uk_UA", "ru_RU", "es_ES", "da_DK", "vi_VN", "th_TH", "hu_HU", "pl_PL", "en_US", "fr_BE", "en_GB", "fr_FR", "el_GR", "zh_TW", "sv_SE", "tr_TR", "es_US", "hi_IN", "en_IN", "cs_CZ", "nl_NL", "zh_CN", "de_DE", "yue-HK", "ko-KR", "in-ID", "en-AU", "ja-JP", "pt-BR", "it-IT", "hr", "pt-PT", "fi-FI", "uk-UA", "ru-RU", "es-ES", "da-DK", "vi-VN", "th-TH", "hu-HU", "pl-PL", "en-US", "fr-BE", "en-GB", "fr-FR", "el-GR", "zh-TW", "sv-SE", "tr-TR", "es-US", "hi-IN", "en-IN", "cs-CZ", "nl-NL", "zh-CN", "de-DE"};
    /**
     * Caller-supplied position, passed back unchanged to resultListener with each bookmark
     * message.
     */
    public int index;
    public BibleDatabaseHelper db;
    /**
     * Set by the caller; speak, close and the dismiss listener act on it only when it is a
     * VerseOfDayFragment2 or a VerseOfTheDayFragment, whose tts does the speaking.
     */
    public Fragment fragment;
    public ImageView speakButton;
    /**
     * Replaced by the database result in onCreate and used only to choose the speak button's
     * visibility.
     */
    public ArrayList<VerseDetails> bibles = new ArrayList();

    public ReadVerseDialog(Activity context, Attempt verse, int index) {
        super(context);
        this.verse = verse;
        activity = context;
        this.index = index;
        // The result listener is set only when the activity implements VerseMessageListener;
        // otherwise bookmark results are not reported back.
        if (context instanceof VerseDialog.VerseMessageListener) {
            resultListener = (VerseDialog.VerseMessageListener) activity;
        }
    }

    /**
     * Receives the index, a message, and code 1 when a bookmark is added or 2 when one is removed.
     */
    public VerseDialog.VerseMessageListener resultListener;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent window background, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        requestWindowFeature(1);
        setContentView(R.layout.read_dialog);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        contextView = (TextView) findViewById(R.id.contextText);
        bookNameView = (TextView) findViewById(R.id.bookName);
        titleView = (TextView) findViewById(R.id.titleVerse);
        titleView.setTypeface(Typeface.DEFAULT);

        contextView.setTypeface(Typeface.DEFAULT);
        bookNameView.setTypeface(Typeface.DEFAULT);

        speakButton = (ImageView) findViewById(R.id.speakVerseImg);
        // Tag 1 marks the speak button as idle; onClick switches it to 2 while speaking and back
        // to 1 on stop.
        speakButton.setTag(1);
        shareButton = (TextView) findViewById(R.id.shareBtn);
        bookmarkButton = (TextView) findViewById(R.id.bookmarkBtn);
        noteButton = (TextView) findViewById(R.id.noteBtn);
        BibleDbHelper bibleDbHelper = BibleDbHelper.getInstance(activity);
        // getBibleDetails returns a new list that replaces this field, so the clear only empties
        // the old list.
        bibles.clear();
        bibles = bibleDbHelper.getBibleDetails(0);
        // When selectedBibleId is null or empty, or no entry matches it, the speak button keeps
        // the visibility set in the layout.
        int i = 0;
        // Each entry whose bibleId equals the parsed selectedBibleId decides the speak button
        // state; if several match, the last one wins.
        while (i < bibles.size()) {

            // Show the speak button only when the selected entry uses a supported speech locale
            if (ColorPalette.selectedBibleId != null &&
                    !ColorPalette.selectedBibleId.isEmpty() &&
                    Integer.parseInt(ColorPalette.selectedBibleId) == bibles.get(i).bibleId) {

                // The speak button is hidden after each mismatch and shown on a match, so it ends
                // visible only if the entry's androidLangCode equals a code in languageCodes, ignoring case.
                int j = 0;
                // For example, a match at position 3 sets INVISIBLE three times, then VISIBLE, and
                // stops the loop.
                while (true) {
                    if (j >= Integer.valueOf(languageCodes.length)) {
                        break;
                    } else if (languageCodes[j].equalsIgnoreCase(bibles.get(i).androidLangCode)) {
                        speakButton.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        speakButton.setVisibility(View.INVISIBLE);
                        j++;
                    }
                }
            }
            i++;
        }
        // Registered so that every dismissal, including the one after a bookmark, stops speech
        // through the fragment.
        setOnDismissListener(new ReadDialogDismissListener(this));
        closeButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        noteButton.setOnClickListener(this);
        // An IOException here is only printed; setup then goes on to read the book title and
        // bookmark state from db.
        try {
            db = new BibleDatabaseHelper(activity);
            db.checkDatabaseExists();
            db.openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        contextView.setText(verse.verseBody);
        StringBuilder sb = new StringBuilder();

        sb.append(db.getBookTitle(verse.bookIndex));
        sb.append(" ");
        // The stored chapter and verse numbers are zero-based, so one is added for display; 0 and
        // 4 show as "1:5" after a book name, e.g. "Book 1:5".
        sb.append(verse.chapterIndex + 1);
        sb.append(":");
        sb.append(verse.verseIndex + 1);
        bookNameView.setText(sb.toString());
        // The button text records the bookmark state; onClick compares it with the bookmark string
        // to choose between saving and deleting, so both must come from the same resource.
        if (db.isBookmarked(verse)) {
            bookmarkButton.setText(activity.getResources().getString(R.string.unbookmark));
        } else {
            bookmarkButton.setText(activity.getResources().getString(R.string.bookmark));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookmarkBtn:
                // Compared ignoring case with the current resource string; any other label, such
                // as unbookmark, falls through to the delete branch.
                if (bookmarkButton.getText().toString().equalsIgnoreCase(
                        activity.getResources().getString(R.string.bookmark))) {
                    long i = db.saveBookmark(verse);
                    // A positive result means a new row; the dialog closes before the listener is
                    // told. Results that are neither positive nor -1000 leave the dialog open with
                    // no message.
                    if (i > 0) {
                        dismiss();
                        if (resultListener != null)
                            resultListener.onVerseMessage(index, "Bookmark added Successfully", 1);
                        // The chapter is logged one-based, as displayed, and the book index as
                        // stored.
                        new AnalyticsLogger(activity).logBibleBookmark(
                                String.valueOf(verse.bookIndex),
                                String.valueOf(verse.chapterIndex + 1),
                                String.valueOf(verse.verseBody)
                        );
                        // The Flurry session is opened and closed around a single event, and only
                        // when a flurry_id preference is non-empty.
                        if (!(SettingsStore.getInstance(activity).prefs
                                .getString("flurry_id", "")).isEmpty()) {
                            SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                            FlurryAgent.onStartSession(activity);
                            new DeviceEventTracker(activity).sendBibleBookmarkEvent(
                                    String.valueOf(verse.bookIndex),
                                    String.valueOf(verse.chapterIndex + 1),
                                    String.valueOf(verse.verseBody));
                            FlurryAgent.onEndSession(activity);
                        }
                    }
                    // Saving reports -1000 when the verse is already bookmarked
                    if (i == -1000L) {
                        dismiss();
                        Toast.makeText(activity, "This verse already exist.", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // Deletes by the verse itself without checking the result, then reports code
                    // 2.
                    db.deleteBookmark(verse);
                    dismiss();
                    if (resultListener != null)
                        resultListener.onVerseMessage(index, "Bookmark removed Successfully", 2);
                }
                break;
            case R.id.close_btn:
                // Speech is stopped here and again by the dismiss listener, which runs on
                // dismiss().
                if (fragment instanceof VerseOfDayFragment2 && fragment != null) {
                    ((VerseOfDayFragment2) fragment).stopSpeech();
                } else if (fragment instanceof VerseOfTheDayFragment && fragment != null) {
                    ((VerseOfTheDayFragment) fragment).stopSpeech();
                }
                dismiss();
                break;
            case R.id.noteBtn:
                // A new dialog is built on each click, so isShowing is false and it is always
                // shown; this popup is not dismissed and stays open beneath it.
                NoteDialog noteDialog = new NoteDialog(activity, verse);
                if (!noteDialog.isShowing()) {
                    noteDialog.show();
                }
                break;
            case R.id.shareBtn:

                // The share is logged before the text is built, whether or not the user goes on to
                // share.
                new AnalyticsLogger(activity).logBibleShare(
                        String.valueOf(verse.bookIndex),
                        String.valueOf(verse.chapterIndex + 1),
                        String.valueOf(verse.verseBody));
                if (!(SettingsStore.getInstance(activity).prefs.
                        getString("flurry_id", "")).isEmpty()) {
                    SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                    FlurryAgent.onStartSession(activity);
                    new DeviceEventTracker(activity).sendBibleShareEvent(
                            String.valueOf(verse.bookIndex),
                            String.valueOf(verse.chapterIndex + 1),
                            String.valueOf(verse.verseBody));
                    FlurryAgent.onEndSession(activity);
                }

                // The share text ends with the shareWebsiteUrl field of the first quiz config; with none
                // stored it ends with an empty line.
                ArrayList<QuizConfig> configs = BibleDbHelper.getInstance(activity).getConfigs();
                String bookTitle;
                String shortUrl;
                String shareExtra;
                String shareText;
                // getPackageInfo can throw NameNotFoundException; any exception while building the
                // text switches to the fallback below.
                try {
                    bookTitle = db.getBookTitle(verse.bookIndex);

                    shortUrl = SettingsStore.getInstance(activity).prefs
                            .getString("shareShortURL", "");
                    PackageManager manager = activity.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(
                            activity.getPackageName(), 0);
                    // versionName of the installed package, written after a "v" in the text.
                    String version = info.versionName;
                    String appName = activity.getResources().getString(R.string.app_name);
                    shareExtra = configs.isEmpty() ? "" : configs.get(0).shareWebsiteUrl;
                    // Example: book "Book", chapter index 2, verse index 4 gives "Book 3:5", then
                    // the verse, app name with version, short URL and shareWebsiteUrl, separated by blank
                    // lines.
                    shareText = bookTitle + " " + (verse.chapterIndex + 1) + ":" +
                            (verse.verseIndex + 1) + "\n\n" +
                            verse.verseBody + "\n\n" + appName + " v"
                            + version + "\n\n" + shortUrl + "\n\n" +
                            shareExtra;
                } catch (Exception e2) {
                    // Fall back to a fixed version label when the package info is unavailable
                    StringBuilder fallbackText = new StringBuilder();
                    // Differs from the main text by a leading space and by "1.0" with no "v",
                    // giving e.g. " Book 3:5" and then "AppName 1.0" further down.
                    fallbackText.append(" ");
                    fallbackText.append(db.getBookTitle(verse.bookIndex));
                    fallbackText.append(" ");
                    fallbackText.append(verse.chapterIndex + 1);
                    fallbackText.append(":");
                    fallbackText.append(verse.verseIndex + 1);
                    fallbackText.append("\n\n");
                    fallbackText.append(verse.verseBody);
                    fallbackText.append("\n\n");
                    fallbackText.append(activity.getResources().getString(R.string.app_name));
                    fallbackText.append(" ");
                    fallbackText.append("1.0");
                    fallbackText.append("\n\n");
                    fallbackText.append(SettingsStore.getInstance(activity).prefs.getString("shareShortURL", ""));
                    fallbackText.append("\n\n");
                    fallbackText.append(configs.isEmpty() ? "" : configs.get(0).shareWebsiteUrl);
                    shareText = fallbackText.toString();
                    e2.printStackTrace();
                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(1073741824);
                // Plain text with the app name as the subject; the receiving app decides how to
                // use both.
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.SUBJECT",
                        activity.getResources().getString(R.string.app_name));
                shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                // The chooser asks the user to pick the target app, under a fixed title.
                activity.startActivity(
                        Intent.createChooser(
                                shareIntent,
                                "Share Holy Bible"));
                break;
            case R.id.speakVerseImg:
                // The tag holds the Integer 1 or 2, so its string form is compared. State 1 starts
                // speech and shows the stop icon, and state 2 stops speech and restores the audio
                // icon.
                if (fragment instanceof VerseOfDayFragment2 && fragment != null) {

                    if (speakButton.getTag().toString().equalsIgnoreCase("1")) {
                        speakButton.setTag(2);
                        speakButton.setImageResource(R.drawable.ic_audio_stop);
                        // QUEUE_FLUSH drops anything the fragment's engine was still saying before
                        // this verse starts.
                        String text = verse.verseBody;
                        ((VerseOfDayFragment2) fragment).tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        speakButton.setTag(1);
                        speakButton.setImageResource(R.drawable.audio);
                        ((VerseOfDayFragment2) fragment).stopSpeech();
                    }

                } else if (fragment instanceof VerseOfTheDayFragment && fragment != null) {
                    // Same toggle for the other fragment type; with any other fragment, or none, a
                    // tap changes nothing.
                    if (speakButton.getTag().toString().equalsIgnoreCase("1")) {
                        speakButton.setTag(2);
                        speakButton.setImageResource(R.drawable.ic_audio_stop);
                        String text = verse.verseBody;
                        ((VerseOfTheDayFragment) fragment).tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        speakButton.setTag(1);
                        speakButton.setImageResource(R.drawable.audio);
                        ((VerseOfTheDayFragment) fragment).stopSpeech();
                    }
                }

                break;
            default:
                break;
        }
    }
}
