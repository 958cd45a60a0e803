/*
 * Confirms the book and chapter selection from a BookExpandableAdapter: it rebuilds the activity's
 * selectedBook string from the adapter's selectedChildren, updates the selectBookView label, then
 * dismisses the dialog.
 */
package app.quiz.listeners;

import android.app.Dialog;
import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.ReadingPlanSelectBookActivity;

import app.bookmark.BookExpandableAdapter;

import java.util.Map;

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
        // selectedChildren maps a group position to that group's chapter text; the key indexes
        // groups, whose index field is the book number written out.
        Map<Integer, String> selectedChildren = this.selection.selectedChildren;
        activity.selectedBook.setLength(0);
        if (selectedChildren.size() > 0) {
            // Entries come in the map's own iteration order, so the book order in selectedBook
            // follows the Map implementation the adapter uses.
            for (Map.Entry<Integer, String> entry : selectedChildren.entrySet()) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(this.selection.groups.get(entry.getKey()).index);
                stringBuilder.append("-");
                stringBuilder.append(entry.getValue());
                stringBuilder.append("|");
                // Entries are appended as "book-chapters|": the group's book number and its
                // ticked chapters, e.g. book 3, chapters "0,2" give "3-0,2|"; selectedBook is
                // cleared first, so repeated confirms do not append again.
                activity.selectedBook.append(stringBuilder.toString());
            }
            this.activity.selectBookView.setText("Selected");
        } else {
            // An empty selection resets the label.
            this.activity.selectBookView.setText("Select Books");
        }
        // The dialog closes after the label is set, whether or not anything was selected.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
