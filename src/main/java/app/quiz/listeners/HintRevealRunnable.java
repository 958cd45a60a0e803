/*
 * Applies an earned hint through the reward callback's activity: marks a reward pending, counts
 * the hint, refreshes the remaining-hint display and hides one wrong answer button.
 */
package app.quiz.listeners;

import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.QuizActivity;

/**
 * Runnable that grants a hint and hides one answer button.
 */
public class HintRevealRunnable implements Runnable {
    public final QuizActivity.RewardCallback rewardCallback;

    public HintRevealRunnable(QuizActivity.RewardCallback rewardCallback) {
        this.rewardCallback = rewardCallback;
    }

    @Override
    public void run() {
        QuizActivity activity = rewardCallback.getActivity();
        activity.rewardPending = true;
        activity.hintsUsed++;
        // Remaining hints are 3 minus hints used, so the first hint shows 2.
        activity.hintCountView.setText(String.valueOf(3 - activity.hintsUsed));
        // Answer 1 hides choice 2, answers 2 to 4 hide choice 1, and any other answer hides
        // nothing.
        if (activity.questions.get(activity.currentQuestionIndex).answer.trim().equals("1")) {
            activity.choice2Button.setVisibility(View.GONE);
        } else if (activity.questions.get(activity.currentQuestionIndex).answer.trim().equals("2") || 
                   activity.questions.get(activity.currentQuestionIndex).answer.trim().equals("3") || 
                   activity.questions.get(activity.currentQuestionIndex).answer.trim().equals("4")) {
            activity.choice1Button.setVisibility(View.GONE);
        }
    }
}
