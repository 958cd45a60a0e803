/*
 * Handles a tap on a chapter row in the drawer's expandable list: it looks up that row's Word and,
 * if its index is usable, collapses the group and closes the drawer before showing that index.
 */
package app.quiz.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

import app.quiz.model.Word;

public class ExpandableChildClickListener implements ExpandableListView.OnChildClickListener {
    private final MainActivity activity;

    public ExpandableChildClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // drawerChildren is keyed by the group Word, so the group and child positions must match
        // the order the list shows.
        Word word = this.activity.drawerChildren.get(this.activity.drawerGroups.get(groupPosition)).get(childPosition);
        // Only a word with index of 0 or more opens; the click is never consumed.
        if (word != null && word.index > -1) {
            if (this.activity.expandableList.isGroupExpanded(groupPosition)) {
                this.activity.expandableList.collapseGroup(groupPosition);
            }
            this.activity.closeDrawerThen(word.index);
        }
        return false;
    }
}
