/*
 * Carries out one menu choice for a single saved note, chosen by the numeric id while the action
 * string is ignored. Every branch reads shared state from the NotesAdapter: its context, notes
 * list, bible helper, host, fragment manager, config rows and notes fragment. Id 0 logs a read and
 * opens the passage. Ids 1 and 3 share and copy a formatted reference with the verse text, 2 opens
 * an image dialog for the note, and 4 deletes the note and reloads the list. Ids outside 0 to 4 do
 * nothing.
 */
package app.bookmark;

import android.content.ClipData;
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
import app.ui.fragments.VerseImageFragment;

import com.flurry.android.FlurryAgent;
import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

public class VerseItemMenuListener implements ItemActionHandler {

    /**
     * Index into notesAdapter.notes that must still be valid when a choice arrives, because
     * branches 0, 1, 3 and 4 look the note up by it.
     */
    public final int position;
    /**
     * Note given at construction; branches 0 and 2 use it directly instead of looking it up by
     * position.
     */
    public final Attempt model;
    public final NotesAdapter notesAdapter;

    public VerseItemMenuListener(NotesAdapter notesAdapter, int pos, Attempt note) {
        this.notesAdapter = notesAdapter;
        this.position = pos;
        this.model = note;
    }


    @Override
    public void onItemSelected(String action, int id) {


        switch (id) {

            case 0:
                // The analytics label uses the raw indexes, so bookIndex 3 and chapterIndex 1 give
                // "3:1", unlike the one-based reference built for sharing and copying.
                new AnalyticsLogger(notesAdapter.context).logVerseReadClicked(notesAdapter.notes.get(position).verseBody, notesAdapter.notes.get(position).bookIndex + ":" + notesAdapter.notes.get(position).chapterIndex);
                //log flurry event
                if (!SettingsStore.getInstance(notesAdapter.context).prefs.getString("flurry_id", "").isEmpty()) {
                    SettingsStore.getInstance(notesAdapter.context).prefs.getString("flurry_id", "");
                    FlurryAgent.onStartSession(notesAdapter.context);
                    new DeviceEventTracker(notesAdapter.context).sendVerseReadEvent(notesAdapter.notes.get(position).verseBody, notesAdapter.notes.get(position).bookIndex + ":" + notesAdapter.notes.get(position).chapterIndex);
                    FlurryAgent.onEndSession(notesAdapter.context);
                }
                // check listener
                if (notesAdapter.host != null) {
                    notesAdapter.host.onPassageSelected(
                            notesAdapter.bibleHelper.getBookTitle(model.bookIndex),
                            model.bookIndex, model.chapterIndex, model.verseIndex);
                }
                break;
            case 1:
                StringBuilder refs = new StringBuilder();
                refs.append(notesAdapter.bibleHelper.getBookTitle(notesAdapter.notes.get(position).bookIndex)).append(" ");
                // Indexes are zero-based and shown one-based: title T, chapterIndex 2 and
                // verseIndex 15 give "T 3:16", then a blank line and the verse text.
                refs.append(notesAdapter.notes.get(position).chapterIndex + 1).append(":");
                refs.append(notesAdapter.notes.get(position).verseIndex + 1).append("\n\n");
                refs.append(notesAdapter.notes.get(position).verseBody);
                AdManager.showShareDialog(null, notesAdapter.fragmentManager, refs.toString(), 2);
                break;
            case 2:
                VerseImageFragment imageFrag = new VerseImageFragment();
                Bundle args = new Bundle();
                args.putSerializable("verseModel", model);
                args.putString("imagePath","");
                imageFrag.setArguments(args);
                // The adapter's context must be a MainActivity, or the cast throws before the
                // dialog is shown.
                imageFrag.show(((MainActivity) notesAdapter.context).getSupportFragmentManager(), "");
                break;
            case 3:
                ClipboardManager clipboard = (ClipboardManager) notesAdapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                StringBuilder copyText = new StringBuilder();
                StringBuilder verseReference = new StringBuilder();
                // Same one-based reference as the share branch but without trailing breaks, since
                // the copy text adds its own separators after it.
                verseReference.append(notesAdapter.bibleHelper.getBookTitle(notesAdapter.notes.get(position).bookIndex)).append(" ");
                verseReference.append(notesAdapter.notes.get(position).chapterIndex + 1).append(":");
                verseReference.append(notesAdapter.notes.get(position).verseIndex + 1);
                //append reference to verse text
                copyText.append(verseReference).append("\n\n");
                //append verse text
                copyText.append(notesAdapter.notes.get(position).verseBody).append("\n\n");
                //append app name and version

                copyText.append(notesAdapter.context.getResources().getString(R.string.app_name))
                        .append(" v").append("1.0").append("\n\n");

                // When no shareShortURL is stored an empty string is appended, leaving only the
                // two line breaks.
                copyText.append(SettingsStore.getInstance(notesAdapter.context).prefs.getString("shareShortURL", ""))
                        .append("\n\n");
                // The share message comes from the first header, when there is one.
                ClipData clip = ClipData.newPlainText("label", copyText.append(
                        notesAdapter.configRows.isEmpty() ? "" : notesAdapter.configRows.get(0).shareWebsiteUrl));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(notesAdapter.context, notesAdapter.context.getResources().getString(R.string.content_copied), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                // The row is deleted first and the notes reloaded afterwards, so that the refresh
                // sees the removal.
                notesAdapter.bibleHelper.deleteNote(notesAdapter.notes.get(position));
                notesAdapter.notesFragment.loadNotes();
                break;

        }

    }
}
