/*
 * Long-press counterpart of the tap handler: outside selection mode the pressed date is checked
 * against the owner's start, end and excluded dates. An allowed press calls onItemLongClicked,
 * which receives no date.
 */
package app.results.ui;

import android.view.View;
import android.widget.AdapterView;

public class ResultItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final BaseBibleFragment owner;

    public ResultItemLongClickListener(BaseBibleFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        hirondelle.date4j.DateTime timeslot = owner.items.get(position);
        if (owner.clickListener != null) {
            if (!owner.selectionMode) {
                if (owner.startItem != null && timeslot.lt(owner.startItem)) {
                    // Returning false leaves the long press unconsumed for every rejected date.
                    return false;
                }
                if (owner.endItem != null && timeslot.gt(owner.endItem)) {
                    return false;
                }
                if (owner.excludedItems != null && owner.excludedItems.indexOf(timeslot) != -1) {
                    return false;
                }
            }
            DateHelper.toDate(timeslot);
            owner.clickListener.onItemLongClicked();
        }
        // True is returned even when there is no click listener, so the press counts as handled
        // without any callback.
        return true;
    }
}
