/*
 * Handles the hint button on a dialog: it closes the dialog, then picks which rewarded ad to show
 * from the number of hints already used. For the first hint it tries one ad and then a second, and
 * if neither is loaded it grants the hint directly by updating the count and hiding a wrong answer
 * button.
 */
package app.quiz.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;


import com.galvitro.swahilibible.bibliatakatifu.QuizActivity;

/**
 * Click listener that dismisses the dialog and shows an ad for the next hint,
 * depending on how many hints have been used.
 */
public class HintRewardClickListener implements View.OnClickListener {
    public final QuizActivity activity;
    public final Dialog dialog;

    public HintRewardClickListener(QuizActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it closes whether or not an ad is shown.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        
        if (activity.hintsUsed == 0) {
            // First hint - try each ad in turn
            if (activity.rewardAd != null && activity.rewardAd.isLoaded()) {
                activity.rewardAd.show();
            } else if (activity.hintAdThree != null && activity.hintAdThree.isLoaded()) {
                activity.hintAdThree.show();
            } else {
                // No ad available - reward the hint directly
                activity.hintsUsed++;
                activity.hintCountView.setText(String.valueOf(3 - activity.hintsUsed));
                // Remove 1 wrong answer (hide 1 button)
                if (activity.questions.get(activity.currentQuestionIndex).answer.trim().equals("1")) {
                    // The same rule as the reveal runnable applies: answer 1 hides choice 2, and
                    // answers 2 to 4 hide choice 1.
                    activity.choice2Button.setVisibility(View.GONE);
                } else if (activity.questions.get(activity.currentQuestionIndex).answer.trim().equals("2") || 
                           activity.questions.get(activity.currentQuestionIndex).answer.trim().equals("3") || 
                           activity.questions.get(activity.currentQuestionIndex).answer.trim().equals("4")) {
                    activity.choice1Button.setVisibility(View.GONE);
                }
                Toast.makeText(activity, "Hints Rewarded!", Toast.LENGTH_SHORT).show();
            }
        } else if (activity.hintsUsed == 1) {
            // The second and third hints each use their own ad. If that ad is not loaded, or three
            // hints are already used, the click only closes the dialog.
            if (activity.hintAdOne != null && activity.hintAdOne.isLoaded()) activity.hintAdOne.show();
        } else if (activity.hintsUsed == 2) {
            if (activity.hintAdTwo != null && activity.hintAdTwo.isLoaded()) activity.hintAdTwo.show();
        }
    }
}
