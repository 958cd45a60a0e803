/*
 * Click handler for a quiz answer view: it plays a bounce animation on the stored TextView and,
 * once that animation ends, opens QuizAnswerActivity from the quiz activity.
 */
package app.quiz.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.galvitro.swahilibible.bibliatakatifu.QuizActivity;
import com.galvitro.swahilibible.bibliatakatifu.QuizAnswerActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import app.util.AnimationHelper;

public class AnswerAnimationListener implements View.OnClickListener {
    private final QuizActivity activity;
    private final TextView view;

    public AnswerAnimationListener(QuizActivity activity,TextView view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(View v) {
        final Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.boune_anim);
        AnimationHelper.applyBounce(0.2, 20, anim);
        this.view.startAnimation(anim);
        // The listener is attached after startAnimation, which works because the animation runs on
        // later frames of the UI thread and so cannot end before this line.
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                Activity activity = AnswerAnimationListener.this.activity;
                // The new activity starts only after the bounce finishes, so the animation is seen
                // before the screen changes; the clicked view v is not used.
                activity.startActivity(new Intent(activity, QuizAnswerActivity.class));
            }
        });
    }
}
