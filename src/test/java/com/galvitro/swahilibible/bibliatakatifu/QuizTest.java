/*
 * Exercises the quiz section end to end on a Robolectric device backed by a local test server.
 * Each test resets the device, starts the server and app, opens the quiz fragment and keeps the
 * app's database helper so question status can be seeded and checked. `play` and `tap` drive the
 * home buttons and read the intent they start. `startRound` goes further and builds the
 * `QuizActivity` that plays the questions, so scoring, timers, hints and the score dialog can be
 * checked by advancing the main looper's clock.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.quiz.model.QuizAnswer;
import app.storage.sqlite.BibleDbHelper;
import app.testing.TestDevice;
import app.ui.fragments.QuizFragment;
import server.BibleServer;

/** The quiz section: its 12 questions come from the app's server at start; the user plays rounds of ten. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    private BibleServer server;
    private MainActivity main;
    private QuizFragment quiz;
    /**
     * Reads the same storage the app writes, so tests can seed question status and check what a
     * round marked as played.
     */
    private BibleDbHelper db;

    @Before
    public void openQuiz() throws Exception {
        TestDevice.reset();
        server = TestDevice.startServer();
        main = TestDevice.startApp();
        // Section 10 is the quiz. `idle(0)` runs only tasks already due, which attaches the
        // fragment before it is looked up in the container.
        main.showSection(10);
        idle(0);
        quiz = (QuizFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        db = BibleDbHelper.getInstance(main);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Advances the main looper's clock by `millis` and runs every task that falls due, so timers
     * and delayed actions fire as they would in that much real time.
     */
    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a quiz home button (it acts when its bounce ends) and returns the screen it starts. */
    private Intent tap(View button) {
        button.performClick();
        // One second of clock covers the bounce before the button acts.
        idle(1000);
        // `getNextStartedActivity` removes the intent from the shadow's queue, so each call sees
        // only screens started since the previous one.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Starts a round from the home screen and returns the questions passed in the `quizModel`
     * extra. The cast is unchecked because the extra comes back as a `Serializable`.
     */
    @SuppressWarnings("unchecked")
    private List<QuizAnswer> play() {
        Intent start = tap(quiz.playButton);
        assertEquals(QuizActivity.class.getName(), start.getComponent().getClassName());
        return (List<QuizAnswer>) start.getSerializableExtra("quizModel");
    }

    /**
     * Unlike `play`, this builds the started `QuizActivity` and runs it through `setup`, so the
     * round can be played.
     */
    private QuizActivity startRound() {
        quiz.playButton.performClick();
        idle(1000);
        QuizActivity round = Robolectric.buildActivity(QuizActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets posted work run so the first question and its timer are shown before the test acts.
        idle(0);
        return round;
    }

    /**
     * Duplicates collapse in the set, so a size of 10 proves that ten distinct questions were
     * picked.
     */
    private static Set<Integer> ids(List<QuizAnswer> questions) {
        Set<Integer> ids = new HashSet<>();
        for (QuizAnswer question : questions) {
            ids.add(question.id);
        }
        return ids;
    }

    /**
     * A question's `answer` is a one-based choice number held as a string, so an answer of "3"
     * means `choices()[2]`.
     */
    private static int right(QuizActivity round) {
        return Integer.parseInt(round.questions.get(round.currentQuestionIndex).answer);
    }

    @Test
    public void playPicksTenUnplayedQuestionsAndMarksThemPlayed() {
        // The bank holds 12 questions. A round takes ten, marks them with status 1 and leaves the
        // other two at 0, and no question is removed.
        List<QuizAnswer> round = play();
        assertEquals(10, ids(round).size());
        assertEquals(ids(round), ids(db.getQuizItemsByStatus(1, 0)));
        assertEquals(2, db.getQuizItemsByStatus(0, 0).size());
        assertEquals(12, db.getQuizItems().size());
    }

    @Test
    public void theLastUnplayedQuestionsAreToppedUpWithOthersNoneTwice() {
        Set<Integer> first = ids(play());
        Set<Integer> second = ids(play());
        assertEquals(10, second.size());
        // After the first round, `left` is the two questions it did not use.
        Set<Integer> left = ids(db.getQuizItems());
        left.removeAll(first);
        // The second round must include both leftovers, topped up with eight questions that were
        // already played.
        assertTrue(second.containsAll(left));
        // After the second round, the played set is exactly the second round, so the first round's
        // marks do not remain.
        assertEquals(second, ids(db.getQuizItemsByStatus(1, 0)));
    }

    @Test
    public void whenNoneAreLeftTheBankStartsOver() {
        List<QuizAnswer> all = db.getQuizItems();
        for (QuizAnswer question : all) {
            question.status = 1;
        }
        // Every question is marked as played before the round starts.
        db.saveQuizItems(all);
        // With nothing unplayed, a round still gets ten distinct questions and marks only those,
        // so two are left at status 0.
        assertEquals(10, ids(play()).size());
        assertEquals(2, db.getQuizItemsByStatus(0, 0).size());
    }

    @Test
    public void aRightAnswerScoresAWrongOneShowsTheRightOneAndTheTimeRunsOut() {
        QuizActivity round = startRound();
        // Each question starts with 30 seconds on its timer.
        assertEquals("30", round.timerView.getText().toString());
        // A right answer adds 10 points, and one second later the round moves on.
        round.choices()[right(round) - 1].performClick();
        assertEquals("Your Score : 10", round.scoreView.getText().toString());
        idle(1000);
        assertEquals(1, round.currentQuestionIndex);

        // `right % 4 + 1` stays within 1..4 and never equals `right`: 4 gives 1 and 2 gives 3.
        int right = right(round), wrong = right % 4 + 1;
        round.choices()[wrong - 1].performClick();
        assertEquals("Your Score : 10", round.scoreView.getText().toString());
        // After a wrong pick, the right choice turns `quiz_right`, the picked one turns
        // `quiz_wrong`, and the score does not change.
        assertEquals(ContextCompat.getColor(round, R.color.quiz_right), ((ColorDrawable) round.choices()[right - 1].getBackground()).getColor());
        assertEquals(ContextCompat.getColor(round, R.color.quiz_wrong), ((ColorDrawable) round.choices()[wrong - 1].getBackground()).getColor());
        idle(1000);

        // The previous second moved the round to question 2. Another 29 seconds leaves one second
        // on its clock.
        idle(29_000);
        assertEquals(2, round.currentQuestionIndex);
        assertEquals("1", round.timerView.getText().toString());
        // Another 2.5 seconds passes the 30-second limit, so the round moves on without adding
        // points.
        idle(2500);
        assertEquals(3, round.currentQuestionIndex);
        assertEquals("Your Score : 10", round.scoreView.getText().toString());
    }

    @Test
    public void afterTheLastQuestionTheScoreShowsAndPlayAgainStartsOver() {
        QuizActivity round = startRound();
        // Ten right answers at 10 points each give a final score of 100.
        for (int i = 0; i < 10; i++) {
            round.choices()[right(round) - 1].performClick();
            idle(1000);
        }
        Dialog score = ShadowDialog.getLatestDialog();
        assertEquals("Your Score : 100", ((TextView) score.findViewById(R.id.txtResultScore)).getText().toString());
        // Play again keeps the same activity open and resets the question index and the score.
        score.findViewById(R.id.txtPlayAgain).performClick();
        idle(1000);
        assertFalse(score.isShowing());
        assertFalse(round.isFinishing());
        assertEquals(0, round.currentQuestionIndex);
        assertEquals("Your Score : 0", round.scoreView.getText().toString());
        // 30.5 seconds lets the first replayed question time out, which shows that the timer
        // restarted with the new round.
        idle(30_500);
        assertEquals(1, round.currentQuestionIndex);

        // Question 0 timed out, so nine more answers finish the replayed round and bring back the
        // score dialog.
        for (int i = 1; i < 10; i++) {
            round.choices()[right(round) - 1].performClick();
            idle(1000);
        }
        score = ShadowDialog.getLatestDialog();
        // Close, unlike Play again, finishes the activity.
        score.findViewById(R.id.txtClose).performClick();
        idle(1000);
        assertTrue(round.isFinishing());
    }

    @Test
    public void eachOfTheThreeHintsHidesOneWrongAnswerAndCountsDown() {
        QuizActivity round = startRound();
        assertEquals("3", round.hintCountView.getText().toString());
        for (int hint = 1; hint <= 3; hint++) {
            round.findViewById(R.id.linearHint).performClick();
            // A hint takes effect only after it is confirmed in its dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.txtHintYes).performClick();
            idle(0);
            assertEquals(String.valueOf(3 - hint), round.hintCountView.getText().toString());
            // Hidden choices are counted per question. A count of exactly one on later questions
            // means the choice hidden on the previous question is shown again.
            int hidden = 0;
            for (int i = 0; i < 4; i++) {
                if (round.choices()[i].getVisibility() == View.GONE) {
                    hidden++;
                    assertTrue(i + 1 != right(round));
                }
            }
            assertEquals(1, hidden);
            // Answering correctly moves to a new question, so each of the three hints is used on a
            // different question.
            round.choices()[right(round) - 1].performClick();
            idle(1000);
        }
    }

    @Test
    public void viewResultsListsTheAnsweredQuestionsAndCopiesOneWithItsAnswer() {
        // A round is played first so that the results list has ten answered questions.
        List<QuizAnswer> played = play();
        Intent results = tap(quiz.resultButton);
        QuizAnswerActivity answers = Robolectric.buildActivity(QuizAnswerActivity.class, results).setup().get();
        idle(0);
        RecyclerView list = answers.findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, answers.findViewById(R.id.emptyText).getVisibility());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content);
        QuizAnswer question = null;
        // Each played question is checked against the first row's text, and the last match is
        // kept.
        for (QuizAnswer candidate : played) {
            if (candidate.question.equals(first.getText().toString())) {
                question = candidate;
            }
        }
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.copyBtn).performClick();
        String copied = ((ClipboardManager) answers.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        String[] options = {question.option1, question.option2, question.option3, question.option4};
        // The copied text starts with the question, a blank line, the text of the right option and
        // another blank line.
        assertTrue(copied, copied.startsWith(question.question + "\n\n" + options[Integer.parseInt(question.answer) - 1] + "\n\n"));
    }

    @Test
    public void tellAFriendOpensTheShareSheetWithTheMessage() {
        // The share button opens a dialog fragment tagged "share" rather than a new screen, so the
        // intent `tap` returns is ignored.
        tap(quiz.shareButton);
        app.ui.fragments.ShareDialogFragment sheet = (app.ui.fragments.ShareDialogFragment) main.getSupportFragmentManager().findFragmentByTag("share");
        assertTrue(sheet.getArguments().getString("content").startsWith(main.getString(R.string.message_tell_a_friend)));
    }
}
