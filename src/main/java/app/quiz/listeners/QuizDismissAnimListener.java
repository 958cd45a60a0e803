/*
 * Click handler for a button in a quiz dialog: it bounces the given TextView and, after the
 * animation ends, clears quizFinished and dismisses the dialog.
 */
package app.quiz.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.galvitro.swahilibible.bibliatakatifu.QuizActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import app.util.AnimationHelper;

public class QuizDismissAnimListener implements View.OnClickListener {
    private final QuizActivity activity;
    private final TextView view;
    private final Dialog dialog;

    public QuizDismissAnimListener(QuizActivity activity, TextView view, Dialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.boune_anim);
        AnimationHelper.applyBounce(0.2, 20, anim);
        this.view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // quizFinished is cleared before dismiss, so a dismiss listener reading it sees
                // false; if that listener is QuizDismissListener, it then stops the timer and
                // finishes the quiz activity.
                activity.quizFinished = false;
                dialog.dismiss();
            }
        });
    }
}
