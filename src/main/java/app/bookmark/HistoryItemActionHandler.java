/*
 * Carries out the option a user picks from the menu for one bookmarked verse, reading shared state
 * from the BookmarkAdapter2 that created it: its activity, bibleHelper, bookmarks list, fragment
 * manager, configRows and fragment. Option 0 logs a read event and opens the passage, 1 opens the
 * share dialog, 2 shows the verse as an image, 3 copies a formatted reference to the clipboard and
 * 4 deletes the highlight and reloads the list. Most branches look the verse up again through
 * owner.bookmarks at the stored position, while options 0 and 2 also use the Attempt passed in.
 */
package app.bookmark;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import app.ads.AdManager;
import app.analytics.events.AnalyticsLogger;
import app.analytics.events.DefaultSettings;
import app.analytics.events.DeviceEventTracker;
import app.analytics.events.SettingsStore;
import app.dialog.callback.ItemActionHandler;
import app.quiz.model.Attempt;
import app.ui.fragments.BookmarkListFragment;
import app.ui.fragments.VerseImageFragment;

public class HistoryItemActionHandler implements ItemActionHandler {

    /**
     * Used for the passage navigation in option 0 and the image in option 2.
     */
    public final Attempt verse;
    public final BookmarkAdapter2 owner;
    public final int position;
    /**
     * The position indexes owner.bookmarks and must still be valid when the menu reports
     * back, since most branches read that list rather than the verse passed in.
     */
    public HistoryItemActionHandler(BookmarkAdapter2 bookmarkAdapter, int position, Attempt verse){
        this.owner = bookmarkAdapter;
        this.position = position;
        this.verse = verse;
    }
    @Override
    public void onItemSelected(String selectedOption, int positionSelected) {


        switch (positionSelected){
            case 0:
                // The logged key joins zero-based indices, so book 0, chapter 2 gives "0:2".
                AnalyticsLogger analyticsLogger = new AnalyticsLogger(owner.activity);
                analyticsLogger.logVerseReadClicked(owner.bibleHelper.getVerseText(owner.bookmarks.get(position).bookIndex,owner.bookmarks.get(position).chapterIndex,owner.bookmarks.get(position).verseIndex),
                        owner.bookmarks.get(position).bookIndex+":"+owner.bookmarks.get(position).chapterIndex);
                // The Flurry event is sent only when a "flurry_id" preference is non-empty, inside
                // a session opened just before it and ended just after it.
                if(!SettingsStore.getInstance(owner.activity).prefs.getString("flurry_id", "").isEmpty()) {
                    SettingsStore.getInstance(owner.activity).prefs.getString("flurry_id", "");
                    FlurryAgent.onStartSession(owner.activity);
                    DeviceEventTracker deviceEventTracker = new DeviceEventTracker(owner.activity);
                    deviceEventTracker.sendVerseReadEvent(owner.bibleHelper.getVerseText(owner.bookmarks.get(position).bookIndex,owner.bookmarks.get(position).chapterIndex,owner.bookmarks.get(position).verseIndex),
                            owner.bookmarks.get(position).bookIndex+":"+owner.bookmarks.get(position).chapterIndex);
                    FlurryAgent.onEndSession(owner.activity);
                }
                // Navigation uses the indices of this.verse, not of the bookmarks entry.
                if(owner.actionListener != null)
                    owner.actionListener.onPassageSelected(owner.bibleHelper.getBookTitle(this.verse.bookIndex),this.verse.bookIndex, this.verse.chapterIndex, this.verse.verseIndex);

                break;

            case 1:
                // Indices are zero-based, so chapterIndex 2 and verseIndex 15 produce "Title
                // 3:16", then a blank line, then the verse text.
                StringBuilder passage = new StringBuilder();
                passage.append(owner.bibleHelper.getBookTitle(owner.bookmarks.get(position).bookIndex));
                passage.append(" ");
                passage.append(owner.bookmarks.get(position).chapterIndex + 1);
                passage.append(":");
                passage.append(owner.bookmarks.get(position).verseIndex + 1);
                passage.append("\n\n");
                // The verse text is appended to the same builder, so the dialog receives the
                // reference followed by the body.
                AdManager.showShareDialog(null, owner.fm,
                        passage.append(owner.bibleHelper.getVerseText(owner.bookmarks.get(position).bookIndex,owner.bookmarks.get(position).chapterIndex,owner.bookmarks.get(position).verseIndex)).toString(), 2);
                break;

            case 2:
                // A new Attempt carries the verse text alongside the indices, so the image
                // fragment gets the body through its serialized "verseModel" argument.
                Attempt verseWithText = new Attempt();
                verseWithText.chapterIndex = this.verse.chapterIndex;
                verseWithText.bookIndex = this.verse.bookIndex;
                verseWithText.verseIndex = this.verse.verseIndex;
                verseWithText.verseBody = owner.bibleHelper.getVerseText(verse.bookIndex, verse.chapterIndex, verse.verseIndex);

                VerseImageFragment fragment = new VerseImageFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("verseModel", verseWithText);
                bundle.putString("imagePath", "");
                fragment.setArguments(bundle);
                // The cast requires owner.activity to be a MainActivity; any other activity throws
                // ClassCastException.
                fragment.show(((MainActivity)owner.activity).getSupportFragmentManager(), "");
                break;

            case 3:
                // The copied text is the reference, the verse, the app name with " v1.0", the
                // stored share link (empty if unset) and a website link, each separated by a blank
                // line.
                ClipboardManager clipboard = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                StringBuilder s = new StringBuilder();
                s.append(owner.bibleHelper.getBookTitle(owner.bookmarks.get(position).bookIndex));
                s.append(" ");
                s.append(owner.bookmarks.get(position).chapterIndex + 1);
                s.append(":");
                s.append(owner.bookmarks.get(position).verseIndex + 1);
                s.append("\n\n");
                s.append(owner.bibleHelper.getVerseText(owner.bookmarks.get(position).bookIndex,owner.bookmarks.get(position).chapterIndex,owner.bookmarks.get(position).verseIndex));
                s.append("\n\n");
                s.append(owner.activity.getResources().getString(R.string.app_name));
                s.append(" v");
                s.append("1.0");
                s.append("\n\n");
                s.append(SettingsStore.getInstance(owner.activity).prefs.getString("shareShortURL", ""));
                s.append("\n\n");
                // Takes the first entry of configRows; with none, nothing follows the blank line.
                String extra = owner.configRows.isEmpty() ? "" : owner.configRows.get(0).shareWebsiteUrl;
                s.append(extra);
                // A toast confirms the copy once the clip is set.
                android.content.ClipData clip = android.content.ClipData.newPlainText("label", s.toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(owner.activity,  owner.activity.getResources().getString(R.string.content_copied),Toast.LENGTH_SHORT).show();
                break;

            case 4:
                // Without a database helper, the delete option does nothing.
                if (owner.bibleHelper != null) {
                    // The stored "bible_db_path" (the Bible id) is the highlight category; unset, it
                    // is the default Bible's, the one BibleDatabaseHelper opens.
                    long result = owner.bibleHelper.deleteHighlight(owner.bookmarks.get(position), Integer.parseInt(SettingsStore.getInstance(owner.activity).prefs.getString("bible_db_path", DefaultSettings.defaultDbPath)));
                    // The list reloads only when the delete reports at least one affected row and
                    // the owner's fragment is a BookmarkListFragment; the instanceof test is
                    // already false when the fragment is null.
                    if(result > 0 && owner.fragment != null && owner.fragment instanceof BookmarkListFragment){
                        ((BookmarkListFragment)owner.fragment).loadHighlights();
                    }
                }
                break;

        }
    }
}
