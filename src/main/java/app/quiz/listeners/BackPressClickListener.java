package app.quiz.listeners;

import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.QuizActivity;

/**
 * Click listener that simply calls onBackPressed() on the quiz activity.
 */
public class BackPressClickListener implements View.OnClickListener {
    public final QuizActivity activity;

    public BackPressClickListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Sends the button to the activity's own back handling, so whatever that handling does
        // also applies here.
        activity.onBackPressed();
    }
}
