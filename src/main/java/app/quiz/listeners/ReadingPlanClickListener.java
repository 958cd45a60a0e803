/*
 * Click handler that shows the chapters of a reading plan, using the stored TextView's id as the
 * key into currentPlans, so each view's id must match a plan there.
 */
package app.quiz.listeners;

import android.view.View;
import android.widget.TextView;

import com.galvitro.swahilibible.bibliatakatifu.ReadingPlanActivity;

public class ReadingPlanClickListener implements View.OnClickListener {
    private final ReadingPlanActivity activity;
    private final TextView view;

    public ReadingPlanClickListener(ReadingPlanActivity activity,TextView view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(View v) {
        this.activity.showPlanChapters(this.activity.currentPlans.get(this.view.getId()));
    }
}
