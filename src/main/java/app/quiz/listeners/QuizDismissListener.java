package app.quiz.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.QuizActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

/**
 * Resets the score and timer when the quiz dialog closes.
 */
public class QuizDismissListener implements DialogInterface.OnDismissListener {
    private final QuizActivity activity;

    public QuizDismissListener(QuizActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.currentQuestionIndex = 0;
        activity.correctCount = 0;
        TextView scoreView = activity.scoreView;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(activity.getResources().getString(R.string.your_score));
        stringBuilder.append(" : ");
        // correctCount was set to 0 above, so this always shows a score of 0.
        stringBuilder.append(activity.correctCount * 10);
        scoreView.setText(stringBuilder.toString());
        QuizActivity quizActivity = activity;
        // When quizFinished is true (play again), the flag is cleared and the activity stays open
        // with the new round's timer running; otherwise the timer stops and the activity finishes.
        if (quizActivity.quizFinished) {
            quizActivity.quizFinished = false;
        } else {
            if (activity.countdownTimer != null) {
                activity.countdownTimer.cancel();
            }
            quizActivity.quizFinished = false;
            MainActivity.dialogShowing = false;
            activity.finish();
        }
    }
}
