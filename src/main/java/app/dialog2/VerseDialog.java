/*
 * Shows one verse in a popup and wires up its action buttons. onCreate applies the saved font and
 * shows or hides the menu row. It offers speech only for bibles whose language code is in
 * languageCodes, opens the bookmark database and loads the report configs. It also fills in the
 * text and the reference and sets the highlight tint and bookmark label from stored state. Each
 * action button plays a bounce animation and does its work when the animation ends: speech toggles
 * through the hosting fragment, highlight and bookmark results go to the activity's listeners,
 * copy and share use system services and AdManager, and report opens an email. menuHidden must be
 * set before the dialog is shown, because onCreate and onStart read it, and fragment must be set
 * before any speak tap.
 */
package app.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ads.AdManager;

import app.analytics.events.AnalyticsLogger;
import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.ColorPalette;
import app.analytics.events.DeviceEventTracker;
import app.analytics.events.SettingsStore;
import app.quiz.model.Attempt;
import app.quiz.model.QuizConfig;
import app.quiz.model.VerseDetails;
import app.storage.sqlite.BibleDbHelper;
import app.ui.fragments.SingleBibleFragment;
import app.ui.fragments.VerseSearchFragment;

import app.util.AnimationHelper;
import com.flurry.android.FlurryAgent;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Popup for one verse with speak, highlight, copy, report, share, bookmark and note actions. The
 * Attempt fields carry verse data: bookIndex is the book, chapterIndex the zero-based chapter
 * (shown and logged as chapterIndex+1), verseIndex the zero-based verse, and
 * verseBody the verse text.
 */
public class VerseDialog extends Dialog implements View.OnClickListener {


    /**
     * This is the hosting activity. It supplies resources, assets and system services, and it is
     * cast to MainActivity when a verse is copied.
     */
    public Activity activity;
    /**
     * The same verse object is passed to the note dialog, the bookmark store, the analytics calls
     * and the share helper.
     */
    public Attempt verse;
    public TextView titleText,bookNameText, contextText, bookmarkButton, shareButton, noteButton;
    public ImageView speakButton, copyButton, closeButton, highlightButton, reportButton;
    public LinearLayout verseMenu;
    /**
     * This is set in the constructor only when the activity implements VerseHighlightListener.
     * While it is null, a highlight tap only dismisses the dialog.
     */
    public VerseHighlightListener highlightListener;
    /**
     * This decides how speech runs. A SingleBibleFragment speaks through its own methods and a
     * VerseSearchFragment through its tts field. Any other value, including null, leaves speak
     * taps as animation only.
     */
    public Fragment fragment;
    public BibleDbHelper verseManager;
    /**
     * Opened in onCreate; it answers every highlight and bookmark check and supplies the book name
     * for the reference line.
     */
    public BibleDatabaseHelper bookmarkStore;
    public SettingsStore prefs;
    /**
     * Receives bookmark results. Like highlightListener, it is taken from the activity in the
     * constructor when the activity implements the interface.
     */
    public VerseMessageListener bookmarkListener;

    /**
     * onCreate reads this to hide the action row and onStart reads it to show the title, so set it
     * before show().
     */
    public boolean menuHidden;
    /**
     * While this is false, adding or removing a bookmark is not reported to bookmarkListener, and
     * additions send no analytics. The already-bookmarked notice ignores this flag.
     */
    public boolean notifyEnabled = false;

    /**
     * Lists the locale codes for which speech is offered. Each appears in both underscore and
     * hyphen form, so either spelling of a bible's androidLangCode matches. The comparison ignores
     * case.
     */
    public String[] languageCodes = {"yue_HK", "ko_KR", "in_ID", "en_AU", "ja_JP", "pt_BR", "it_IT", "hr", "pt_PT", "fi_FI",
            "uk_UA", "ru_RU", "es_ES", "da_DK", "vi_VN", "th_TH", "hu_HU", "pl_PL", "en_US", "fr_BE", "en_GB", "fr_FR",
            "el_GR", "zh_TW", "sv_SE", "tr_TR", "es_US", "hi_IN", "en_IN", "cs_CZ", "nl_NL", "zh_CN", "de_DE",
            "yue-HK", "ko-KR", "in-ID", "en-AU", "ja-JP", "pt-BR", "it-IT", "hr", "pt-PT", "fi-FI", "uk-UA", "ru-RU",
            "es-ES", "da-DK", "vi-VN", "th-TH", "hu-HU", "pl-PL", "en-US", "fr-BE", "en-GB", "fr-FR", "el-GR",
            "zh-TW", "sv-SE", "tr-TR", "es-US", "hi-IN", "en-IN", "cs-CZ", "nl-NL", "zh-CN", "de-DE"};

    /**
     * Only stores state and picks up listeners; views are looked up later in onCreate.
     */
    public VerseDialog(Activity activity, Attempt verse) {
        super(activity);

        this.verse = verse;
        this.activity = activity;

        if (activity instanceof VerseMessageListener){
            bookmarkListener = ((VerseMessageListener) this.activity);
        }

        if (activity instanceof VerseHighlightListener){
            highlightListener = ((VerseHighlightListener) this.activity);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above the next line.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.verse_dialog);
        prefs = SettingsStore.getInstance(activity);
        prefs.prefs.getInt("font_type_key", 0);

        closeButton = (ImageView) findViewById(R.id.close_btn);
        contextText = (TextView)findViewById(R.id.contextText);

        // A font type below 4 means font_style_key names a font bundled in the app's assets. A
        // type of 4 or more means it is a file path on the device. The same rule repeats for each
        // text view below.
        if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4){
            contextText.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
        }else {
            contextText.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
        }

        bookNameText = (TextView)findViewById(R.id.bookName);

        if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4){
            bookNameText.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
        }else {
            bookNameText.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
        }


        titleText = (TextView)findViewById(R.id.titleVerse);
        speakButton = (ImageView) findViewById(R.id.speakVerseImg);
        // Tag 1 means idle with the play icon and tag 2 means speaking. The speak handler compares
        // the tag's string form with "1".
        speakButton.setTag(1);
        highlightButton = (ImageView)findViewById(R.id.imgHighlight);
        copyButton = (ImageView) findViewById(R.id.imgCopy);
        reportButton = (ImageView) findViewById(R.id.imgReportUs);
        shareButton = (TextView) findViewById(R.id.shareBtn);
        bookmarkButton = (TextView)findViewById(R.id.bookmarkBtn);
        noteButton = (TextView) findViewById(R.id.noteBtn);

        if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4){
            shareButton.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
        }else {
            shareButton.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
        }

        if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4){
            bookmarkButton.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
        }else {
            bookmarkButton.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
        }

        if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4){
            noteButton.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
        }else {
            noteButton.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
        }


        verseMenu = (LinearLayout)findViewById(R.id.linearVerseMenu);

        // menuHidden is read only here and in onStart; changing it after creation does not update
        // the row.
        if(menuHidden){
            verseMenu.setVisibility(View.GONE);
        }else {
            verseMenu.setVisibility(View.VISIBLE);
        }

        BibleDbHelper bibleManager = BibleDbHelper.getInstance(activity);

        bibles.clear();
        bibles = bibleManager.getBibleDetails(0);

        // Speaking is offered only when the selected bible's language is in the supported list
        for(int i=0;i< bibles.size();i++){

            // ColorPalette.selectedBibleId holds the selected bible's bibleId as a numeric string. A
            // non-numeric value makes parseInt throw here. If no entry matches, speakButton keeps
            // its layout visibility.
            if(ColorPalette.selectedBibleId != null && !ColorPalette.selectedBibleId.isEmpty() && Integer.parseInt(ColorPalette.selectedBibleId) == bibles.get(i).bibleId){

                // Each non-matching code sets GONE until a match sets VISIBLE and ends the scan.
                // The result is VISIBLE only when some entry matches, and GONE when none does.
                for(int j=0;j< languageCodes.length;j++){
                    if(languageCodes[j].equalsIgnoreCase(bibles.get(i).androidLangCode)){
                        speakButton.setVisibility(View.VISIBLE);
                        break;
                    }else{
                        speakButton.setVisibility(View.GONE);
                    }
                }
            }
        }


        // Built once per onCreate for this verse, so the note button only has to show it.
        noteDialog = new NoteDialog(this,activity,verse);
        setOnDismissListener(new FragmentDismissListener(this));

        closeButton.setOnClickListener(this);

        shareButton.setOnClickListener(this);

        bookmarkButton.setOnClickListener(this);

        noteButton.setOnClickListener(this);

        speakButton.setOnClickListener(this);

        highlightButton.setOnClickListener(this);

        copyButton.setOnClickListener(this);

        reportButton.setOnClickListener(this);


        // If opening the database throws IOException, the trace is printed and setup continues. On
        // first creation configs then stays empty, which makes the report button do nothing.
        try {
            bookmarkStore  = new BibleDatabaseHelper(activity);
            bookmarkStore.checkDatabaseExists();
            bookmarkStore.openDatabase();
            verseManager = BibleDbHelper.getInstance(activity);
            configs.clear();
            configs = verseManager.getConfigs();
        }catch (IOException e){
            e.printStackTrace();
        }

        // The verse text goes into contextText. Copy, report and speak all read it from here or
        // from verseBody.
        contextText.setText(verse.verseBody);

        StringBuilder sb = new StringBuilder();
        // Builds the reference as "<book> <n>:<m>" and writes it to bookNameText. Both counters
        // are offset by 1 to give one-based numbers, e.g. chapterIndex 0 shows as chapter 1.
        AnimationHelper.appendBookName(bookmarkStore, verse.bookIndex, sb, " ");
        AnimationHelper.appendNumber(verse.chapterIndex, 1, sb, ":");
        AnimationHelper.appendNumberToView(verse.verseIndex, 1, sb, bookNameText);

        // A non-empty colour from the store means the verse is highlighted in the bible given by
        // the bible_db_path preference, parsed as an int. Red marks a highlighted verse and black
        // an unmarked one.
        if(!bookmarkStore.getHighlightColor(verse, Integer.parseInt(SettingsStore.getInstance(activity).prefs.getString("bible_db_path", ""))).isEmpty()) {
            highlightButton.setColorFilter(Color.RED);
        }else {
            highlightButton.setColorFilter(Color.BLACK);
        }

        // The label names the action a tap will take: unbookmark when the verse is stored,
        // bookmark otherwise.
        if (bookmarkStore.isBookmarked(verse)) {
            bookmarkButton.setText(activity.getResources().getString(R.string.unbookmark));
        }else {
            bookmarkButton.setText(activity.getResources().getString(R.string.bookmark));
        }

    }

    /**
     * Opens an email chooser addressed to text through a mailto URI. The subject holds the app
     * name and the installed versionName, and the body holds the shown reference and verse text.
     * Any exception is printed and ignored.
     */
    public final void sendEmail(String text) {
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" + text));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report " + activity.getResources().getString(R.string.app_name) + " " + pInfo.versionName);
            emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\nBook Name: \n" + bookNameText.getText().toString()
                    + "\n\nVerse Description: \n" + contextText.getText().toString());
            activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Replaced in onCreate by getBibleDetails and used only for the speech check.
     */
    public ArrayList<VerseDetails> bibles = new ArrayList<>();
    /**
     * The report prompt is offered only while this list is non-empty.
     */
    public ArrayList<QuizConfig> configs = new ArrayList<>();
    public NoteDialog noteDialog;

    /**
     * Static entry point that the report confirmation's anonymous listener uses to reach sendEmail
     * on this instance.
     */
    public static void emailReport(VerseDialog dialog, String text) {
        dialog.sendEmail(text);

    }

    public void setMenuVisible(boolean menuVisible) {
    }

    /**
     * Runs after onCreate each time the dialog is shown. When the menu is hidden the title is made
     * visible; otherwise the title keeps its layout visibility.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(menuHidden){
            titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        // Every action except close runs in onAnimationEnd, so it takes effect only after its
        // button's bounce finishes.
        switch (view.getId()) {
            case R.id.close_btn:

                // Stops any speech from a SingleBibleFragment before closing, so its audio does
                // not keep playing after the dialog is gone.
                if (fragment instanceof SingleBibleFragment && fragment != null) {
                    ((SingleBibleFragment) fragment).stopSpeaking();
                }
                dismiss();
                break;

        case R.id.speakVerseImg:
            Animation animZoomIn = AnimationUtils.loadAnimation(activity,
                    R.anim.boune_anim);
            AnimationHelper.applyBounce(0.2,20,animZoomIn);
            speakButton.startAnimation(animZoomIn);
            animZoomIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {

                    if(fragment!=null && (fragment instanceof SingleBibleFragment)) {

                        // Tag "1" starts speech: it swaps to the stop icon and speaks verseBody.
                        // Any other tag reverts to the play icon and stops. For example, a first
                        // tap sets tag 2 and speaks, and a second tap sets tag 1 and stops.
                        if (speakButton.getTag().toString().equalsIgnoreCase("1")) {
                            speakButton.setTag(2);
                            speakButton.setImageResource(R.drawable.ic_audio_stop);
                            ((SingleBibleFragment) fragment).speak(verse.verseBody);
                        } else {
                            speakButton.setTag(1);
                            speakButton.setImageResource(R.drawable.audio);
                            ((SingleBibleFragment) fragment).stopSpeaking();
                        }
                    }else if(fragment!=null && (fragment instanceof VerseSearchFragment)){

                        if (speakButton.getTag().toString().equalsIgnoreCase("1")) {
                            speakButton.setTag(2);
                            speakButton.setImageResource(R.drawable.ic_audio_stop);
                            ((VerseSearchFragment) fragment).tts.speak(verse.verseBody, TextToSpeech.QUEUE_FLUSH, null);

                        } else {

                            speakButton.setTag(1);
                            speakButton.setImageResource(R.drawable.audio);
                            if(((VerseSearchFragment) fragment).tts != null){
                                ((VerseSearchFragment) fragment).tts.stop();
                            }

                        }
                    }


                }
            });
            break;

            case R.id.imgHighlight:
                Animation animHighlight = AnimationUtils.loadAnimation(activity,
                        R.anim.boune_anim);
                AnimationHelper.applyBounce(0.2,20,animHighlight);
                highlightButton.startAnimation(animHighlight);
                animHighlight.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Reads the highlight state when the tap ends, so the message matches the
                        // toggle the listener performs. Status 1 means added and 2 means removed.
                        if(!bookmarkStore.getHighlightColor(verse, Integer.parseInt(SettingsStore.getInstance(activity).prefs.getString("bible_db_path", ""))).isEmpty()) {

                            // The dialog closes before the listener check, so it closes even when
                            // no listener is attached.
                            dismiss();
                            if (highlightListener == null) return;

                            // chapterIndex is passed both as position and as the chapter argument.
                            highlightListener.onHighlightChanged(verse.chapterIndex, "Verse removed from Highlighted List", 2,verse.bookIndex,verse.chapterIndex,verse.verseIndex);

                        }else {

                            dismiss();
                            if (highlightListener == null) return;

                            highlightListener.onHighlightChanged(verse.chapterIndex, "Verse added to Highlighted List", 1,verse.bookIndex,verse.chapterIndex,verse.verseIndex);

                        }
                    }
                });
                break;

            case R.id.imgReportUs:
                Animation animReport = AnimationUtils.loadAnimation(activity,
                        R.anim.boune_anim);
                AnimationHelper.applyBounce(0.2,20,animReport);
                reportButton.startAnimation(animReport);
                animReport.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The report prompt appears only when getConfigs returned entries.
                        // Otherwise the tap does nothing after the animation.
                        if(configs.size() > 0){
                            dismiss();
                            // The verse dialog closes first so the confirmation stands alone. Yes
                            // opens the email chooser and No only closes the prompt.
                            new AlertDialog.Builder(activity, 5)
                                    .setTitle("Report")
                                    .setMessage("Do you want to report?")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            emailReport(VerseDialog.this, "feedback@mail.example");

                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
                break;

            case R.id.imgCopy:
                Animation animCopy = AnimationUtils.loadAnimation(activity,
                        R.anim.boune_anim);
                AnimationHelper.applyBounce(0.2,20,animCopy);
                copyButton.startAnimation(animCopy);
                animCopy.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the text as shown in contextText, which is verseBody, under the
                        // clipboard label "verse".
                        ClipData clip = ClipData.newPlainText("verse", contextText.getText().toString());
                        clipboard.setPrimaryClip(clip);
                        // The confirmation goes through MainActivity.showSnackbar, so this path
                        // needs the hosting activity to be a MainActivity; any other activity type
                        // throws ClassCastException here.
                        dismiss();

                        ((MainActivity) activity).showSnackbar("Verse copied to clipboard",1);
                    }
                });


                break;

        case R.id.noteBtn:

            Animation animNote = AnimationUtils.loadAnimation(activity,
                    R.anim.boune_anim);
            AnimationHelper.applyBounce(0.2,20,animNote);
            noteButton.startAnimation(animNote);
            animNote.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {


                    // The note dialog is shown only if it is not already on screen, so repeated
                    // taps do not stack it. This dialog stays open underneath.
                    if (noteDialog != null) {
                        if (!noteDialog.isShowing()) {
                            noteDialog.show();
                        }
                    }


                }
            });
            break;
        case R.id.shareBtn:


            Animation animShare = AnimationUtils.loadAnimation(activity,
                    R.anim.boune_anim);
            AnimationHelper.applyBounce(0.2,20,animShare);
            shareButton.startAnimation(animShare);
            animShare.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {

                    // Logs the share with a one-based chapter, so chapterIndex 4 is logged as "5",
                    // while the book is logged as its raw index.
                    new AnalyticsLogger(activity).logBibleShare(String.valueOf(verse.bookIndex),
                            String.valueOf(verse.chapterIndex+1), String.valueOf(verse.verseBody));

                    // A Flurry session is opened only when a flurry_id preference is set, and it
                    // is closed right after the single event is sent.
                    if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {

                        SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                        FlurryAgent.onStartSession(activity);

                        DeviceEventTracker tracker = new DeviceEventTracker(activity);
                        tracker.sendBibleShareEvent(String.valueOf(verse.bookIndex),
                                String.valueOf(verse.chapterIndex+1), String.valueOf(verse.verseBody));

                        FlurryAgent.onEndSession(activity);

                    }
                    // The share helper takes a list, so the single verse is wrapped in one.
                    List<Attempt> attempts = new ArrayList<>();
                    attempts.add(verse);
                    AdManager.shareVerses(activity, attempts,null,null,null,0);

                }
            });

            break;

        case R.id.bookmarkBtn:


            Animation animFav = AnimationUtils.loadAnimation(activity,
                    R.anim.boune_anim);
            AnimationHelper.applyBounce(0.2,20,animFav);
            bookmarkButton.startAnimation(animFav);
            animFav.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The stored state, not the button label, decides whether this tap removes or
                    // adds the bookmark.
                    if (bookmarkStore.isBookmarked(verse)) {
                        // Bookmark is posted so delete
                        bookmarkStore.deleteBookmark(verse);

                        dismiss();
                        // With no listener or with notifyEnabled false, the removal still happens
                        // and the dialog closes, but nothing is reported.
                        if (bookmarkListener == null || !notifyEnabled) return;

                        bookmarkListener.onVerseMessage(verse.chapterIndex,"Bookmark removed Successfully", 2);

                    } else {
                        // saveBookmark returns a positive id on success and -1000 when the verse
                        // is already stored. Any other result leaves the dialog open and sends no
                        // message.
                        long id = bookmarkStore.saveBookmark(verse);
                        if(id > 0){
                            dismiss();
                            // This return also skips the analytics below, so bookmark events are
                            // logged only when a listener is attached and notifyEnabled is true.
                            if (bookmarkListener == null || !notifyEnabled) return;

                            bookmarkListener.onVerseMessage(verse.chapterIndex,"Bookmark added Successfully", 1);

                            new AnalyticsLogger(activity).logBibleBookmark(String.valueOf(verse.bookIndex),
                                    String.valueOf(verse.chapterIndex+1), String.valueOf(verse.verseBody));

                            if (!SettingsStore.getInstance(activity).prefs.getString("flurry_id", "").isEmpty()) {

                                SettingsStore.getInstance(activity).prefs.getString("flurry_id", "");
                                FlurryAgent.onStartSession(activity);

                                DeviceEventTracker tracker = new DeviceEventTracker(activity);
                                tracker.sendBibleBookmarkEvent(String.valueOf(verse.bookIndex),
                                        String.valueOf(verse.chapterIndex+1), String.valueOf(verse.verseBody));

                                FlurryAgent.onEndSession(activity);

                            }

                        }
                        // The duplicate notice is sent with position -1 and does not depend on
                        // notifyEnabled.
                        if(id == -1000){
                            dismiss();
                            if (bookmarkListener != null) {
                                bookmarkListener.onVerseMessage(-1,"This verse is already bookmarked", 2);
                            }
                        }
                    }


            }
    });
            break;


        }
    }

    /**
     * The status argument is 1 for added and 2 for removed or informational.
     */
    public interface VerseMessageListener {
        /**
         * Callers here pass chapterIndex as position, or -1 for the already-bookmarked notice.
         */
        void onVerseMessage(int position, String message, int status);
    }


    /**
     * Custom listener for verse highlight
     */
    public interface VerseHighlightListener {

        /**
         * Gets a position (callers pass the chapter), the message, status (1 added, 2 removed), and
         * the book, chapter and verse.
         */
        void onHighlightChanged(int position, String message, int status,int book,int chapter,int verse);

    }

}
