/*
 * Handles an action picked from a verse's menu in a word-search list, reading the verse list,
 * database helper, activity, config rows, fragment manager and callback from the owning adapter.
 * Action 3 copies a reference, the verse text, the app name and links to the clipboard and shows a
 * toast; action 1 opens a share dialog with a shorter text; action 2 opens an image fragment;
 * action 0 logs the read and hands the verse's location to the adapter's callback. Copy, share and
 * logging read the adapter's list at the stored position, while actions 0 and 2 use the stored
 * verse.
 */
package app.bookmark;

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
    /**
     * Index into owner.verses; it must still be in range when an action runs, or the list lookups
     * throw.
     */
    public final int position;
    public final WordSearchAdapter owner;
    public final Attempt verse;

    public VerseMenuListener(WordSearchAdapter wordSearchAdapter, int position, Attempt selectedVerse) {
        this.owner = wordSearchAdapter;
        this.position = position;
        this.verse = selectedVerse;
    }

    @Override
    public void onItemSelected(String key, int action) {
        // Only the codes 0 to 3 are handled; any other action does nothing.
        switch (action) {
            case 3: {
                ClipboardManager clipboard = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                String sharedText = "";
                // Text is built from owner.verses at the stored position, not from the verse field.
                // The two can differ if the list changes after this listener is created.
                sharedText += owner.bibleHelper.getBookTitle(owner.verses.get(position).bookIndex);
                sharedText += " ";
                // Chapter and verse indexes are stored from zero and shown from one, so
                // chapterIndex 2 and verseIndex 4 appear as "3:5".
                sharedText += (owner.verses.get(position).chapterIndex + 1);
                sharedText += ":";
                sharedText += (owner.verses.get(position).verseIndex + 1);
                sharedText += "\n\n";
                sharedText += owner.verses.get(position).verseBody;
                sharedText += "\n\n";
                sharedText += owner.activity.getResources().getString(R.string.app_name);
                sharedText += " v";
                // The version text is the fixed "1.0", not read from the installed package.
                sharedText += "1.0";
                sharedText += "\n\n";
                // With no saved short link this adds an empty string, so the blank lines around it
                // still appear.
                sharedText += SettingsStore.getInstance(owner.activity).prefs.getString("shareShortURL", "");
                sharedText += "\n\n";
                // The first entry of owner.configRows gives the ending, when there is one.
                sharedText += owner.configRows.isEmpty() ? "" : owner.configRows.get(0).shareWebsiteUrl;
                ClipData clip = ClipData.newPlainText("label", sharedText);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.content_copied), Toast.LENGTH_SHORT).show();
            }
            break;
            case 0:
                logVerseRead();
                // With no callback set, choosing this action only logs the read.
                if (owner.callback != null) {
                    String book = owner.bibleHelper.getBookTitle(verse.bookIndex);
                    owner.callback.onPassageSelected(book, verse.bookIndex, verse.chapterIndex, verse.verseIndex);
                }
                break;
            case 2:
                VerseImageFragment verseImageFragment = new VerseImageFragment();
                Bundle extras = new Bundle();
                // The verse travels as a Serializable under "verseModel", with an empty image
                // path.
                extras.putSerializable("verseModel", verse);
                extras.putString("imagePath", "");
                verseImageFragment.setArguments(extras);
                // The cast requires owner.activity to be a MainActivity; any other activity throws
                // ClassCastException here.
                verseImageFragment.show(((MainActivity) owner.activity).getSupportFragmentManager(), "");

                break;
            case 1:
                FragmentManager fragmentManager = owner.fragmentManager;
                String verseShareText = "";
                // Same header as the copy action, with one-based chapter and verse numbers, but
                // without the app name and links.
                verseShareText += owner.bibleHelper.getBookTitle(owner.verses.get(position).bookIndex);
                verseShareText += " ";
                verseShareText += (owner.verses.get(position).chapterIndex + 1);
                verseShareText += ":";
                verseShareText += (owner.verses.get(position).verseIndex + 1);
                verseShareText += "\n\n";
                verseShareText += owner.verses.get(position).verseBody;
                AdManager.showShareDialog( null,fragmentManager, verseShareText,2);
                break;
        }
    }

    /**
     * The location is logged as "bookIndex:chapterIndex" with zero-based values, so the third
     * chapter of the first book is "0:2", unlike the one-based shared text.
     */
    private void logVerseRead() {
        AnalyticsLogger analyticsLogger = new AnalyticsLogger(owner.activity);
        analyticsLogger.logVerseReadClicked(owner.verses.get(position).verseBody, owner.verses.get(position).bookIndex + ":" + owner.verses.get(position).chapterIndex);
        // The Flurry event is sent only when a non-empty flurry_id is saved, and its session is
        // opened and closed around that single event.
        if (!SettingsStore.getInstance(owner.activity).prefs.getString("flurry_id", "").isEmpty()) {
            SettingsStore.getInstance(owner.activity).prefs.getString("flurry_id", "");
            FlurryAgent.onStartSession(owner.activity);
            DeviceEventTracker eventTracker = new DeviceEventTracker(owner.activity);
            eventTracker.sendVerseReadEvent(owner.verses.get(position).verseBody, owner.verses.get(position).bookIndex + ":" + owner.verses.get(position).chapterIndex);
            FlurryAgent.onEndSession(owner.activity);
        }
    }
}
