/*
 * Handles the choice made in a bookmarked verse's action menu for a BookmarkAdapter row, using the
 * owner's activity, bookmark list, database helper, fragment manager, config rows and fragment.
 * The row is fixed at construction by its list index and verse, and the menu choice arrives as the
 * position argument of onItemSelected. Choices 0 to 3 open, share, show as an image and copy the
 * verse, and choice 4 clears the last-read record or deletes the bookmark and refreshes the
 * hosting fragment. Any other choice falls out of the switch and does nothing.
 */
package app.bookmark;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import app.ads.AdManager;
import app.analytics.events.AnalyticsLogger;
import app.analytics.events.DeviceEventTracker;
import app.analytics.events.SettingsStore;
import app.dialog.callback.ItemActionHandler;
import app.quiz.model.Attempt;
import app.ui.fragments.BookmarkFragment;
import app.ui.fragments.BookmarkFragment2;
import app.ui.fragments.VerseImageFragment;
import app.util.AnimationHelper;
import com.flurry.android.FlurryAgent;
import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

public class VerseActionListener implements ItemActionHandler {
    public final BookmarkAdapter owner;
    /**
     * Index of the row in owner.bookmarks; the position parameter of onItemSelected is the menu
     * choice and shadows it.
     */
    public final int position;
    /**
     * The verse given at construction; choice 0 navigates with it and choice 2 serializes it,
     * while the other choices read the bookmarks entry at this.position.
     */
    public final Attempt verse;

    public VerseActionListener(BookmarkAdapter owner, int position, Attempt verse) {
        this.owner = owner;
        this.position = position;
        this.verse = verse;
    }

    @Override
    public void onItemSelected(String item, int position) {
        // Each case returns on its own, so no choice runs into the next.
        switch (position) {
            case 0:
                // The reference is built as bookIndex:chapterIndex, the same pairing passed on
                // to the passage listener below.
                new AnalyticsLogger(this.owner.activity).logVerseReadClicked(this.owner.bookmarks.get(this.position).verseBody, this.owner.bookmarks.get(this.position).bookIndex + ":" + this.owner.bookmarks.get(this.position).chapterIndex);
                // The second tracker only runs when a non-empty "flurry_id" preference is stored;
                // onStartSession and onEndSession bracket the event send.
                if (!SettingsStore.getInstance(this.owner.activity).prefs.getString("flurry_id", "").isEmpty()) {
                    SettingsStore.getInstance(this.owner.activity).prefs.getString("flurry_id", "");
                    FlurryAgent.onStartSession(this.owner.activity);
                    new DeviceEventTracker(this.owner.activity).sendVerseReadEvent(this.owner.bookmarks.get(this.position).verseBody, this.owner.bookmarks.get(this.position).bookIndex + ":" + this.owner.bookmarks.get(this.position).chapterIndex);
                    FlurryAgent.onEndSession(this.owner.activity);
                }
                // Navigation happens only when the owner has a listener; the book title is looked
                // up by the verse's bookIndex and passed with its chapter and verse indexes.
                if (this.owner.listener != null) {
                    String bookName = this.owner.bibleHelper.getBookTitle(this.verse.bookIndex);
                    this.owner.listener.onPassageSelected(bookName, this.verse.bookIndex, this.verse.chapterIndex, this.verse.verseIndex);
                    return;
                }
                return;
            case 1:
                // Builds the book name, a space, the chapter, a colon, the verse number and a
                // blank line, then appends the verse body before opening the share dialog.
                StringBuilder shareContent = new StringBuilder();
                AnimationHelper.appendBookName(this.owner.bibleHelper, this.owner.bookmarks.get(this.position).bookIndex, shareContent, " ");
                AnimationHelper.appendNumber(this.owner.bookmarks.get(this.position).chapterIndex, 1, shareContent, ":");
                AnimationHelper.appendNumber(this.owner.bookmarks.get(this.position).verseIndex, 1, shareContent, "\n\n");
                AdManager.showShareDialog(null, this.owner.fragmentManager, shareContent.append(this.owner.bookmarks.get(this.position).verseBody).toString(), 2);
                return;
            case 2:
                // The verse goes under verseModel with an empty imagePath; owner.activity must be
                // a MainActivity for the cast that supplies the fragment manager.
                VerseImageFragment imageDialog = new VerseImageFragment();
                Bundle args = new Bundle();
                args.putSerializable("verseModel", this.verse);
                args.putString("imagePath", "");
                imageDialog.setArguments(args);
                imageDialog.show(((MainActivity) this.owner.activity).getSupportFragmentManager(), "");
                return;
            case 3:
                // The copied text repeats the share text, then adds a blank line, the app name
                // with " v1.0", and the shareShortURL preference, default empty.
                ClipboardManager clipboard = (ClipboardManager) this.owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                StringBuilder fullContent = new StringBuilder();
                AnimationHelper.appendBookName(this.owner.bibleHelper, this.owner.bookmarks.get(this.position).bookIndex, fullContent, " ");
                AnimationHelper.appendNumber(this.owner.bookmarks.get(this.position).chapterIndex, 1, fullContent, ":");
                AnimationHelper.appendNumber(this.owner.bookmarks.get(this.position).verseIndex, 1, fullContent, "\n\n");
                fullContent.append(this.owner.bookmarks.get(this.position).verseBody).append("\n\n").append(this.owner.activity.getResources().getString(R.string.app_name)).append(" v").append("1.0").append("\n\n");
                AnimationHelper.appendPreference(SettingsStore.getInstance(this.owner.activity).prefs, "shareShortURL", "", fullContent, "\n\n");
                // Ends with the shareWebsiteUrl of chapters index 0, when the list is not empty.
                AnimationHelper.copyToClipboard(fullContent, this.owner.configRows.isEmpty() ? "" : this.owner.configRows.get(0).shareWebsiteUrl, "label", clipboard);
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.owner.activity, this.owner.activity.getResources().getString(R.string.content_copied), 0).show();
                return;
            case 4:
                // Last read: its one row is the last read table's.
                if (this.owner.fragment instanceof BookmarkFragment) {
                    // This branch clears the last-read record and never deletes a bookmark row.
                    this.owner.bibleHelper.clearLastRead();
                    ((BookmarkFragment) this.owner.fragment).refreshList();
                    return;
                }
                // Outside a BookmarkFragment the entry at this.position is deleted; a refresh
                // follows only when the delete returns a positive result and a fragment is
                // attached, and the fragment's type picks refreshBookmarks or refreshList.
                if (this.owner.bibleHelper != null) {
                    long result = this.owner.bibleHelper.deleteBookmark(this.owner.bookmarks.get(this.position));
                    if (result > 0 && this.owner.fragment != null) {
                        if (this.owner.fragment instanceof BookmarkFragment2) {
                            BookmarkFragment2 bookmarkFragment2 = (BookmarkFragment2) this.owner.fragment;
                            bookmarkFragment2.refreshBookmarks();
                            return;
                        } else if (this.owner.fragment instanceof BookmarkFragment) {
                            BookmarkFragment bookmarkFragment = (BookmarkFragment) this.owner.fragment;
                            bookmarkFragment.refreshList();
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
