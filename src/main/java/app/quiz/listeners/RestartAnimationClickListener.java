/*
 * Restarts the quiz from a result dialog. On click it flags the quiz as finished and plays a
 * bounce animation on the given text view. Only when that animation ends does it reset the
 * question index and correct count, refresh the score, reload the questions and close the dialog.
 */
package app.quiz.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.util.AnimationHelper;

import com.galvitro.swahilibible.bibliatakatifu.QuizActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

/**
 * Handles restart button click with animation.
 * Resets quiz state and reloads questions after animation completes.
 */
public class RestartAnimationClickListener implements View.OnClickListener {
    public final QuizActivity activity;
    public final TextView textView;
    public final Dialog dialog;

    public RestartAnimationClickListener(QuizActivity activity, TextView textView, Dialog dialog) {
        this.activity = activity;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.quizFinished = true;
        Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
        AnimationHelper.applyBounce(0.2, 20.0, myAnim);
        textView.startAnimation(myAnim);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The reset waits for the bounce to end, so the dialog and the old score stay
                // shown while it plays.
                activity.currentQuestionIndex = 0;
                activity.correctCount = 0;
                // The score shown is the correct count times 10, so it reads 0 after the reset.
                activity.scoreView.setText(activity.getResources().getString(R.string.your_score) + " : " + (activity.correctCount * 10));
                activity.loadQuestions();
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
    }
}
