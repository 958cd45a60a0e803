/*
 * Turns a tap on a grid cell into a date callback on the owning fragment, using the date4j
 * DateTime at the tapped position. Outside selection mode, dates before startItem, after endItem
 * or listed in excludedItems are ignored, but in selection mode every date passes. Nothing happens
 * when the fragment has no click listener.
 */
package app.results.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Date;

public class ResultItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseBibleFragment owner;

    public ResultItemClickListener(BaseBibleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hirondelle.date4j.DateTime time = owner.items.get(position);
        if (owner.clickListener != null) {
            if (!owner.selectionMode) {
                // lt and gt are strict, so the start and end dates themselves can still be
                // selected.
                if (owner.startItem != null && time.lt(owner.startItem)) {
                    return;
                }
                if (owner.endItem != null && time.gt(owner.endItem)) {
                    return;
                }
                if (owner.excludedItems != null && owner.excludedItems.indexOf(time) != -1) {
                    return;
                }
            }
            Date date = DateHelper.toDate(time);
            owner.clickListener.onDateSelected(date);
        }
    }
}
