package app.quiz.listeners;

import android.app.Dialog;
import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.ReadingPlanSelectBookActivity;

import app.bookmark.BookExpandableAdapter;

import java.util.Map;

/**
 * Appends each selected book to the activity's selection and labels the select button.
 */
public class SelectBooksConfirmListener implements View.OnClickListener {
    private final ReadingPlanSelectBookActivity activity;
    private final BookExpandableAdapter selection;
    private final Dialog dialog;

    public SelectBooksConfirmListener(ReadingPlanSelectBookActivity activity, BookExpandableAdapter selection, Dialog dialog) {
        this.activity = activity;
        this.selection = selection;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // This is the adapter's own map, not a copy.
        Map<Integer, String> copyMap = this.selection.selectedChildren;
        if (copyMap.size() > 0) {
            for (Map.Entry<Integer, String> entry : copyMap.entrySet()) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(entry.getKey());
                stringBuilder.append("-");
                stringBuilder.append(entry.getValue());
                stringBuilder.append("|");
                // Entries are appended as "key-value|", e.g. key 3, value "Mwanzo" gives
                // "3-Mwanzo|"; selectedBook is never cleared here, so repeated confirms append
                // again.
                activity.selectedBook.append(stringBuilder.toString());
            }
            this.activity.selectBookView.setText("Selected");
        } else {
            // An empty selection only resets the label; earlier appended text stays.
            this.activity.selectBookView.setText("Select Books");
        }
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
