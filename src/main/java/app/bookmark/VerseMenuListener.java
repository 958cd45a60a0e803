package app.bookmark;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.flurry.android.FlurryAgent;

import app.ads.AdManager;
import app.analytics.events.AnalyticsLogger;
import app.analytics.events.DeviceEventTracker;
import app.analytics.events.SettingsStore;
import app.dialog.callback.ItemActionHandler;
import app.quiz.model.Attempt;
import app.ui.fragments.VerseImageFragment;
import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

public class VerseMenuListener implements ItemActionHandler {
    public final int position;
    public final WordSearchAdapter host;
    public final Attempt verse;

    public VerseMenuListener(WordSearchAdapter wordSearchAdapter, int position, Attempt previewItem) {
        this.host = wordSearchAdapter;
        this.position = position;
        this.verse = previewItem;
    }

    @Override
    public void onItemSelected(String key, int action) {
        // Action codes: 3 copies the verse text, 0 opens the passage, 2 opens the image view and 1
        // shares the text.
        switch (action) {
            case 3: {
                ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                String sharedText = "";
                // Text is built from host.verses at the stored position, not from the verse field.
                // The two can differ if the list changes after this listener is created.
                sharedText += host.databaseCopier.getBookTitle(host.verses.get(position).correctCount);
                sharedText += " ";
                // Chapter and verse indexes are stored from zero and shown from one, so
                // questionCount 2 and durationMinutes 4 appear as "3:5".
                sharedText += (host.verses.get(position).questionCount + 1);
                sharedText += ":";
                sharedText += (host.verses.get(position).durationMinutes + 1);
                sharedText += "\n\n";
                sharedText += host.verses.get(position).startedDate;
                sharedText += "\n\n";
                sharedText += host.activity.getResources().getString(R.string.app_name);
                sharedText += " v";
                sharedText += "1.0";
                sharedText += "\n\n";
                sharedText += SettingsStore.getInstance(host.activity).prefs.getString("shareShortURL", "");
                sharedText += "\n\n";
                // The first entry of host.chapters gives the ending, when there is one.
                sharedText += host.chapters.isEmpty() ? "" : host.chapters.get(0).extra;
                ClipData clip = ClipData.newPlainText("label", sharedText);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(host.activity, host.activity.getResources().getString(R.string.content_copied), Toast.LENGTH_SHORT).show();
            }
            break;
            case 0:
                logVerseRead();
                // The read event is logged even when no callback is set to open the passage.
                if (host.callback != null) {
                    String book = host.databaseCopier.getBookTitle(verse.correctCount);
                    host.callback.onPassageSelected(book, verse.correctCount, verse.questionCount, verse.durationMinutes);
                }
                break;
            case 2:
                VerseImageFragment verseImageFragment = new VerseImageFragment();
                Bundle extras = new Bundle();
                extras.putSerializable("verseModel", verse);
                // An empty image path is passed so the fragment starts without a chosen image.
                extras.putString("imagePath", "");
                verseImageFragment.setArguments(extras);
                verseImageFragment.show(((MainActivity) host.activity).getSupportFragmentManager(), "");

                break;
            case 1:
                FragmentManager fragmentManager = host.fragmentManager;
                String verseShareText = "";
                verseShareText += host.databaseCopier.getBookTitle(host.verses.get(position).correctCount);
                verseShareText += " ";
                verseShareText += (host.verses.get(position).questionCount + 1);
                verseShareText += ":";
                verseShareText += (host.verses.get(position).durationMinutes + 1);
                verseShareText += "\n\n";
                verseShareText += host.verses.get(position).startedDate;
                AdManager.showShareDialog( null,fragmentManager, verseShareText,2);
                break;
        }
    }

    private void logVerseRead() {
        AnalyticsLogger analyticsLogger = new AnalyticsLogger(host.activity);
        // The reference is logged with the raw zero-based indexes, unlike the one-based text shown
        // to users.
        analyticsLogger.logVerseReadClicked(host.verses.get(position).startedDate, host.verses.get(position).correctCount + ":" + host.verses.get(position).questionCount);
        // As in VerseAdapter, the second tracker runs only when a "flurry_id" is stored, and its
        // session is opened before the event is sent and closed after it.
        if (!SettingsStore.getInstance(host.activity).prefs.getString("flurry_id", "").isEmpty()) {
            Activity activity2 = host.activity;
            SettingsStore.getInstance(activity2).prefs.getString("flurry_id", "");
            FlurryAgent.onStartSession(activity2);
            DeviceEventTracker bibleReadPlanNotification = new DeviceEventTracker(host.activity);
            bibleReadPlanNotification.sendVerseReadEvent(host.verses.get(position).startedDate, host.verses.get(position).correctCount + ":" + host.verses.get(position).questionCount);
            FlurryAgent.onEndSession(host.activity);
        }
    }
}
