/*
 * Carries out the choice made in a per-quote action menu, holding the QuotesAdapter that owns the
 * list, the quote's index in that list and the quote object. Sharing and copying rebuild the
 * reference and text from owner.quotesList at the stored index. The verse image dialog instead
 * receives the stored quote object itself. Both refer to the same item only while the list has not
 * shifted since the handler was made.
 */
package app.bookmark;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import app.ads.AdManager;
import app.analytics.events.SettingsStore;
import app.dialog.callback.ItemActionHandler;
import app.quiz.model.Article;
import app.ui.fragments.VerseImageFragment;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

public class QuoteMenuHandler implements ItemActionHandler {
    public final QuotesAdapter owner;
    /**
     * Index into owner.quotesList. The position parameter of onItemSelected shadows it and carries
     * the menu index, so list lookups in that method must keep the this. prefix.
     */
    public final int position;
    public final Article quote;

    public QuoteMenuHandler(QuotesAdapter quotesAdapter, int quotePosition, Article quotesModel) {
        this.owner = quotesAdapter;
        this.position = quotePosition;
        this.quote = quotesModel;
    }

    @Override
    public void onItemSelected(String item, int position) {
        // Action 0 opens the share sheet with the quote, action 1 opens the verse image dialog,
        // and action 2 copies the quote to the clipboard. Any other index does nothing.
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    // The copied text is the reference, the verse text, the app name with a fixed
                    // version, the stored short link and the site link, each block separated by a
                    // blank line. A quote in book B, chapter 3, verse 16 starts "B 3:16".
                    ClipboardManager clipboard = (ClipboardManager) this.owner.context.getSystemService("clipboard");
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(this.owner.quotesList.get(this.position).quoteBook);
                    stringBuilder.append(" ");
                    stringBuilder.append(this.owner.quotesList.get(this.position).quoteChapter);
                    stringBuilder.append(":");
                    stringBuilder.append(this.owner.quotesList.get(this.position).quoteVerse);
                    stringBuilder.append("\n\n");
                    stringBuilder.append(this.owner.quotesList.get(this.position).quoteText);
                    stringBuilder.append("\n\n");
                    stringBuilder.append(this.owner.context.getResources().getString(R.string.app_name));
                    stringBuilder.append(" v");
                    stringBuilder.append("1.0");
                    stringBuilder.append("\n\n");
                    SettingsStore settings = SettingsStore.getInstance(this.owner.context);
                    // An unset preference yields an empty string, which leaves two blank lines in
                    // a row.
                    stringBuilder.append(settings.prefs.getString("shareShortURL", ""));
                    stringBuilder.append("\n\n");
                    // The first entry in configRows gives the ending, when there is one.
                    stringBuilder.append(this.owner.configRows.isEmpty() ? "" : this.owner.configRows.get(0).shareWebsiteUrl);
                    clipboard.setPrimaryClip(ClipData.newPlainText("label", stringBuilder.toString()));
                    Context context = this.owner.context;
                    Toast.makeText(context, context.getResources().getString(R.string.quote_copied), Toast.LENGTH_SHORT).show();
                }
            } else {
                VerseImageFragment versesImageDialogFragment = new VerseImageFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("fromScreen", 1);
                // putSerializable requires Article to implement Serializable.
                bundle.putSerializable("quotesModel", this.quote);
                bundle.putString("imagePath", "");
                versesImageDialogFragment.setArguments(bundle);
                // The owner's context must be a MainActivity; any other context fails this cast
                // with ClassCastException.
                versesImageDialogFragment.show(((MainActivity) this.owner.context).getSupportFragmentManager(), "");
            }
        } else {
            // The shared text holds only the reference and the verse text, without the app name
            // and links that the copy action adds.
            AdManager.showShareDialog(null, this.owner.fragmentManager, this.owner.quotesList.get(this.position).quoteBook + " " + this.owner.quotesList.get(this.position).quoteChapter + ":" + this.owner.quotesList.get(this.position).quoteVerse + "\n\n" + this.owner.quotesList.get(this.position).quoteText, 2);
        }

    }
}
