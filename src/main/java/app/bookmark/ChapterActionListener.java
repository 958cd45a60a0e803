package app.bookmark;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import app.analytics.events.AnalyticsLogger;
import app.analytics.events.DeviceEventTracker;
import app.analytics.events.SettingsStore;
import app.dialog.actions.ItemActionHandler;
import app.quiz.model.Attempt;
import app.ui.fragments.VerseImageFragment;
import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

/**
 * Action sheet handler for a chapter verse row: read, share text, share image or copy; other
 * indices do nothing.
 */
public class ChapterActionListener implements ItemActionHandler {
    public final VerseAdapter2 owner;
    public final int position;
    public final Attempt verse;

    public ChapterActionListener(VerseAdapter2 owner, int position, Attempt verse) {
        this.owner = owner;
        this.position = position;
        this.verse = verse;
    }

    @Override
    public void onActionSelected(String item, int position) {
        switch (position) {
            case 0:
                    /* Log Event */
                new AnalyticsLogger(this.owner.activity).logVerseReadClicked(this.owner.verses.get(this.position).startedDate, this.owner.verses.get(this.position).correctCount + ":" + this.owner.verses.get(this.position).questionCount);
                // The second tracker runs only with a non-empty "flurry_id" preference; b and a
                // bracket the event send.
                if (!SettingsStore.getInstance(this.owner.activity).prefs.getString("flurry_id", "").isEmpty()) {
                    SettingsStore.getInstance(this.owner.activity).prefs.getString("flurry_id", "");
                    c.g.a.a_2.b(this.owner.activity);
                    new DeviceEventTracker(this.owner.activity).sendVerseReadEvent(this.owner.verses.get(this.position).startedDate, this.owner.verses.get(this.position).correctCount + ":" + this.owner.verses.get(this.position).questionCount);

                    c.g.a.a_2.a(this.owner.activity);

                }
                if (this.owner.listener != null) {
                    // Navigation uses the captured verse, while logging and text use the list
                    // entry at this.position.
                    String mBookName = this.owner.bookNames.getBookTitle(this.verse.correctCount);
                    this.owner.listener.onPassageSelected(mBookName, this.verse.correctCount, this.verse.questionCount, this.verse.durationMinutes);
                    return;
                }
                return;
            case 1:
                StringBuilder shareContent = new StringBuilder();
                c.a.b.a.a_2.a(this.owner.bookNames, this.owner.verses.get(this.position).correctCount, shareContent, " ");
                c.a.b.a.a_2.a(this.owner.verses.get(this.position).questionCount, 1, shareContent, ":");
                c.a.b.a.a_2.a(this.owner.verses.get(this.position).durationMinutes, 1, shareContent, "\n\n");
                // The share text is book title, numbers joined by ":", a blank line, then the
                // started date.
                b.w.z.a(null, this.owner.fragmentManager, shareContent.append(this.owner.verses.get(this.position).startedDate).toString(), 2);
                return;
            case 2:
                VerseImageFragment shareDailog = new VerseImageFragment();
                Bundle args = new Bundle();
                args.putSerializable("verseModel", this.verse);
                args.putString("imagePath", "");
                shareDailog.setArguments(args);
                // Requires the owner activity to be a MainActivity, otherwise ClassCastException.
                shareDailog.show(((MainActivity) this.owner.activity).getSupportFragmentManager(), "");
                return;
            case 3:
                ClipboardManager clipboard = (ClipboardManager) this.owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                StringBuilder fullContent = new StringBuilder();
                c.a.b.a.a_2.a(this.owner.bookNames, this.owner.verses.get(this.position).correctCount, fullContent, " ");
                c.a.b.a.a_2.a(this.owner.verses.get(this.position).questionCount, 1, fullContent, ":");
                c.a.b.a.a_2.a(this.owner.verses.get(this.position).durationMinutes, 1, fullContent, "\n\n");
                // The copied text adds the app name, a fixed " v1.0" tag and the stored short URL,
                // each followed by a blank line.
                fullContent.append(this.owner.verses.get(this.position).startedDate).append("\n\n").append(this.owner.activity.getResources().getString(R.string.app_name)).append(" v").append("1.0").append("\n\n");
                c.a.b.a.a_2.a(SettingsStore.getInstance(this.owner.activity).prefs, "shareShortURL", "", fullContent, "\n\n");
                // Reads adSlots index 0, so an empty adSlots list throws here.
                c.a.b.a.a_2.a(fullContent,this.owner.adSlots.get(0).clipText,"label",clipboard);

                Toast.makeText(this.owner.activity, this.owner.activity.getResources().getString(R.string.content_copied), 0).show();
                return;
            default:
                return;
        }
    }
}
