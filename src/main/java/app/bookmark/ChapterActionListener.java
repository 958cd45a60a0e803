/*
 * Handles the choice made in a verse's action menu for a VerseAdapter2 row, using the owner's
 * activity, verse list, database, fragment manager and config rows. The row is fixed at
 * construction by its list index and verse, and the menu choice arrives as the position argument
 * of onItemSelected. Choice 0 logs a read event and asks the owner's listener to open the passage,
 * 1 opens a share dialog with the reference and text, 2 shows the verse in an image fragment, and
 * 3 copies a longer text block to the clipboard and shows a toast. Any other choice does nothing.
 */
package app.bookmark;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import app.analytics.events.AnalyticsLogger;
import app.analytics.events.DeviceEventTracker;
import app.analytics.events.SettingsStore;
import app.ads.AdManager;
import app.dialog.callback.ItemActionHandler;
import app.quiz.model.Attempt;
import app.ui.fragments.VerseImageFragment;
import app.util.AnimationHelper;
import com.flurry.android.FlurryAgent;
import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

public class ChapterActionListener implements ItemActionHandler {
    public final VerseAdapter2 owner;
    /**
     * Index of the verse in owner.verses; every choice except navigation and the image reads text
     * and reference from that list through this field.
     */
    public final int position;
    /**
     * The verse given at construction; choice 0 navigates with it and choice 2 serializes it.
     */
    public final Attempt verse;

    public ChapterActionListener(VerseAdapter2 owner, int position, Attempt verse) {
        this.owner = owner;
        this.position = position;
        this.verse = verse;
    }

    @Override
    public void onItemSelected(String item, int position) {
        // This position is the menu choice and shadows the field; this.position stays the verse
        // row throughout.
        switch (position) {
            case 0:
                    /* Log Event */
                new AnalyticsLogger(this.owner.activity).logVerseReadClicked(this.owner.verses.get(this.position).verseBody, this.owner.verses.get(this.position).bookIndex + ":" + this.owner.verses.get(this.position).chapterIndex);
                // The second tracker runs only with a non-empty "flurry_id" preference;
                // onStartSession and onEndSession bracket the event send.
                if (!SettingsStore.getInstance(this.owner.activity).prefs.getString("flurry_id", "").isEmpty()) {
                    SettingsStore.getInstance(this.owner.activity).prefs.getString("flurry_id", "");
                    FlurryAgent.onStartSession(this.owner.activity);
                    new DeviceEventTracker(this.owner.activity).sendVerseReadEvent(this.owner.verses.get(this.position).verseBody, this.owner.verses.get(this.position).bookIndex + ":" + this.owner.verses.get(this.position).chapterIndex);

                    FlurryAgent.onEndSession(this.owner.activity);

                }
                // Navigation happens only when the owner has a listener; the book title is looked
                // up by the verse's bookIndex and passed with its chapter and verse indexes.
                if (this.owner.listener != null) {
                    String bookName = this.owner.database.getBookTitle(this.verse.bookIndex);
                    this.owner.listener.onPassageSelected(bookName, this.verse.bookIndex, this.verse.chapterIndex, this.verse.verseIndex);
                    return;
                }
                return;
            case 1:
                // Share text is the book name, a space, the chapter, a colon, the verse number, a
                // blank line, then the verse body.
                StringBuilder shareContent = new StringBuilder();
                AnimationHelper.appendBookName(this.owner.database, this.owner.verses.get(this.position).bookIndex, shareContent, " ");
                AnimationHelper.appendNumber(this.owner.verses.get(this.position).chapterIndex, 1, shareContent, ":");
                AnimationHelper.appendNumber(this.owner.verses.get(this.position).verseIndex, 1, shareContent, "\n\n");
                AdManager.showShareDialog(null, this.owner.fragmentManager, shareContent.append(this.owner.verses.get(this.position).verseBody).toString(), 2);
                return;
            case 2:
                // The fragment gets the verse under verseModel and an empty imagePath;
                // owner.activity must be a MainActivity for the cast that supplies the fragment
                // manager.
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
                AnimationHelper.appendBookName(this.owner.database, this.owner.verses.get(this.position).bookIndex, fullContent, " ");
                AnimationHelper.appendNumber(this.owner.verses.get(this.position).chapterIndex, 1, fullContent, ":");
                AnimationHelper.appendNumber(this.owner.verses.get(this.position).verseIndex, 1, fullContent, "\n\n");
                fullContent.append(this.owner.verses.get(this.position).verseBody).append("\n\n").append(this.owner.activity.getResources().getString(R.string.app_name)).append(" v").append("1.0").append("\n\n");
                AnimationHelper.appendPreference(SettingsStore.getInstance(this.owner.activity).prefs, "shareShortURL", "", fullContent, "\n\n");
                // Ends with the shareWebsiteUrl of configRows index 0, when the list is not empty.
                AnimationHelper.copyToClipboard(fullContent,this.owner.configRows.isEmpty() ? "" : this.owner.configRows.get(0).shareWebsiteUrl,"label",clipboard);

                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.owner.activity, this.owner.activity.getResources().getString(R.string.content_copied), 0).show();
                return;
            default:
                return;
        }
    }
}
