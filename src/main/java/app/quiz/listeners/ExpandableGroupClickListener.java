/*
 * Handles a tap on a book row in the drawer's expandable list, looking the group up in
 * drawerChildren by its Word key.
 */
package app.quiz.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

import app.quiz.model.Word;

/**
 * A book with no chapter list opens directly by its index.
 */
public class ExpandableGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final MainActivity activity;

    public ExpandableGroupClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (this.activity.drawerChildren.get(this.activity.drawerGroups.get(groupPosition)) == null) {
            Word word = this.activity.drawerGroups.get(groupPosition);
            this.activity.closeDrawerThen(word.index);
        }
        // Returning false lets the list expand or collapse a group that has children in the usual
        // way.
        return false;
    }
}
