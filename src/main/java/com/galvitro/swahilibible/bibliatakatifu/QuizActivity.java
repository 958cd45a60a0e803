/*
 * Runs a timed multiple-choice quiz over the question list passed in the intent. onCreate wires
 * the views and ads, then calls loadQuestions, which shows the first question. showQuestion starts
 * a CountDownTimer. Either a button tap (through onClick) or the timer's onFinish ends in answer,
 * which colours the buttons, updates the score and, a second later, calls nextQuestion.
 * nextQuestion goes back to showQuestion until the list is used up, then shows the result dialog.
 * The state they share is the question index, the count of right answers and the single timer,
 * which must be cancelled before a new one starts or the activity goes away.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.analytics.events.SettingsStore;
import app.quiz.listeners.AnswerAnimationListener;
import app.quiz.listeners.BackPressClickListener;
import app.quiz.listeners.DismissDialogClickListener;
import app.quiz.listeners.HintRevealRunnable;
import app.quiz.listeners.HintRewardClickListener;
import app.quiz.listeners.QuizAdBanner;
import app.quiz.listeners.QuizDismissAnimListener;
import app.quiz.listeners.QuizDismissListener;
import app.quiz.listeners.RestartAnimationClickListener;
import app.quiz.model.QuizAnswer;
import app.quiz.model.QuizConfig;
import app.storage.sqlite.BibleDbHelper;

/**
 * The quiz: the round's questions (extra "quizModel") one at a time, each with four answers and a
 * countdown. A right answer scores 10; a wrong one, or the end of the time, shows the right one.
 * Up to three hints a round each hide a wrong answer. At the end the score shows with play again,
 * the answers and close.
 */
public class QuizActivity extends AppCompatActivity implements View.OnClickListener {
    /** Seconds to answer a question. */
    public static final int QUESTION_SECONDS = 30;

    /**
     * Cast unchecked from the intent extra. showQuestion reads index 0 with no size check, so the
     * list needs at least one question.
     */
    public List<QuizAnswer> questions;
    /**
     * currentQuestionIndex counts from 0 and only grows. The score shown is always correctCount
     * times 10. hintsUsed counts this round's hints and is shown as 3 minus it.
     */
    public int currentQuestionIndex, correctCount, hintsUsed;
    public boolean quizFinished, rewardPending;
    public TextView scoreView, hintCountView, timerView, questionView;
    public View choice1Button, choice2Button, choice3Button, choice4Button;
    /**
     * The one live countdown. It is replaced for each question and cancelled in answer,
     * showQuestion and onDestroy.
     */
    public CountDownTimer countdownTimer;
    /**
     * Set only in loadAds when hint ads are on; otherwise these stay null.
     */
    public RewardedVideoAd rewardAd;
    public InterstitialAd hintAdOne, hintAdTwo, hintAdThree;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        questions = (List<QuizAnswer>) getIntent().getSerializableExtra("quizModel");
        findViewById(R.id.imgBack).setOnClickListener(new BackPressClickListener(this));
        scoreView = (TextView) findViewById(R.id.txtScore);
        scoreView.setText(getString(R.string.your_score) + " : " + (correctCount * 10));
        timerView = (TextView) findViewById(R.id.txtTimer);
        questionView = (TextView) findViewById(R.id.txtQuestion);
        hintCountView = (TextView) findViewById(R.id.txtHintCount);
        choice1Button = findViewById(R.id.btnChoice1);
        choice2Button = findViewById(R.id.btnChoice2);
        choice3Button = findViewById(R.id.btnChoice3);
        choice4Button = findViewById(R.id.btnChoice4);
        // All four answer buttons share this activity as their listener, and onClick tells them
        // apart by identity.
        for (View choice : choices()) {
            choice.setOnClickListener(this);
        }
        findViewById(R.id.linearHint).setOnClickListener(this);
        loadAds();
        // Needs questions and every view above to be set first.
        loadQuestions();
    }

    /**
     * The order is fixed: index i is answer number i+1, the numbering that answer() and the stored
     * answer use.
     */
    public View[] choices() {
        return new View[]{choice1Button, choice2Button, choice3Button, choice4Button};
    }

    /** Starts a round at the current question, with three hints. */
    public void loadQuestions() {
        hintsUsed = 0;
        hintCountView.setText(String.valueOf(3 - hintsUsed));
        showQuestion();
    }

    /** Shows the current question with all four answers and starts its countdown. */
    public void showQuestion() {
        // Throws if the index is past the list's end. nextQuestion checks the bound before calling
        // here.
        QuizAnswer question = questions.get(currentQuestionIndex);
        // Puts the position before the question. For example, the third of ten reads "3/10  " and
        // then the question text.
        questionView.setText((currentQuestionIndex + 1) + "/" + questions.size() + "  " + question.question);
        String[] options = {question.option1, question.option2, question.option3, question.option4};
        // The theme colour is a hex string from settings, with a default. Giving it to every
        // button also clears the right and wrong colours that answer() set on the last question.
        int themeColor = Color.parseColor(SettingsStore.getInstance(this).prefs.getString("theme_color_key", "#3366CC"));
        View[] choices = choices();
        for (int i = 0; i < choices.length; i++) {
            ((TextView) choices[i]).setText(options[i]);
            choices[i].setBackgroundColor(themeColor);
            // Brings back buttons that answer() disabled or that were hidden during the last
            // question.
            choices[i].setVisibility(View.VISIBLE);
            choices[i].setEnabled(true);
        }
        // Cancelling the old timer first keeps its onFinish from calling answer(0) on the new
        // question.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new CountDownTimer(QUESTION_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 29,001 ms left shows 30 and 1 ms left shows 1, so 0
                // appears only in onFinish.
                timerView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                timerView.setText("0");
                // A timeout counts as answer 0. That matches no button number, so no button gets
                // the wrong colour.
                answer(0);
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        // The hint area opens a yes/no dialog. Yes is handled by HintRewardClickListener; no only
        // closes the dialog.
        if (view.getId() == R.id.linearHint) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.quiz_hint_dialog);
            dialog.findViewById(R.id.txtHintYes).setOnClickListener(new HintRewardClickListener(this, dialog));
            dialog.findViewById(R.id.txtHintNo).setOnClickListener(new DismissDialogClickListener(this, dialog));
            dialog.show();
            return;
        }
        View[] choices = choices();
        // Maps the tapped button to its answer number, 1 to 4.
        for (int i = 0; i < choices.length; i++) {
            if (view == choices[i]) {
                answer(i + 1);
            }
        }
    }

    /** Marks the answer given (1 to 4; 0 when the time ran out) and the right one, then moves on. */
    public void answer(int choice) {
        // Stopping the countdown here means a tap and a timeout cannot both answer the same
        // question.
        countdownTimer.cancel();
        // The stored answer is the right option's number as text. trim lets " 2" still match
        // button 2.
        String right = questions.get(currentQuestionIndex).answer.trim();
        View[] choices = choices();
        for (int i = 0; i < choices.length; i++) {
            // Disabling every button blocks further taps until showQuestion enables them again.
            choices[i].setEnabled(false);
            // The right button gets the right colour and a wrongly chosen one the wrong colour;
            // the rest keep the theme colour.
            if (right.equals(String.valueOf(i + 1))) {
                choices[i].setBackgroundColor(ContextCompat.getColor(this, R.color.quiz_right));
            } else if (choice == i + 1) {
                choices[i].setBackgroundColor(ContextCompat.getColor(this, R.color.quiz_wrong));
            }
        }
        // The same text comparison scores: choice 2 against answer "2" adds one, so the score
        // rises by 10.
        if (right.equals(String.valueOf(choice))) {
            correctCount++;
            scoreView.setText(getString(R.string.your_score) + " : " + (correctCount * 10));
        }
        // The one-second pause keeps the colours visible before the next question replaces them.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                nextQuestion();
            }
        }, 1000);
    }

    /** The next question, or the score dialog after the last one. */
    public void nextQuestion() {
        // This delayed call can arrive after the user has left; returning here stops a question or
        // dialog from showing then.
        if (isFinishing()) {
            return;
        }
        // Past the last index the result dialog shows instead. With 10 questions, index 10 ends
        // the round.
        currentQuestionIndex++;
        if (currentQuestionIndex < questions.size()) {
            showQuestion();
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.quiz_result_dialog);
        ((TextView) dialog.findViewById(R.id.txtResultScore)).setText(scoreView.getText());
        TextView playAgain = (TextView) dialog.findViewById(R.id.txtPlayAgain);
        playAgain.setOnClickListener(new RestartAnimationClickListener(this, playAgain, dialog));
        TextView results = (TextView) dialog.findViewById(R.id.txtViewResult);
        results.setOnClickListener(new AnswerAnimationListener(this, results));
        TextView close = (TextView) dialog.findViewById(R.id.txtClose);
        close.setOnClickListener(new QuizDismissAnimListener(this, close, dialog));
        // Any dismissal, not only the close button, goes to QuizDismissListener.
        dialog.setOnDismissListener(new QuizDismissListener(this));
        dialog.show();
    }

    /**
     * The banner, and the ads a hint comes after, when online with ads on. The configuration names
     * the banner and full-screen units; its interstitial switch turns the hint ads on.
     */
    public void loadAds() {
        // Only the first stored config row is used below.
        ArrayList<QuizConfig> configs = BibleDbHelper.getInstance(this).getConfigs();
        // No ads at all when no config is stored, the device is offline, or the user turned ads
        // off (they are on by default).
        if (configs.isEmpty() || !AdManager.isOnline(this) || !SettingsStore.getInstance(this).prefs.getBoolean("isShowAds", true)) {
            return;
        }
        LinearLayout adsLayout = (LinearLayout) findViewById(R.id.mLinearAdsDetail);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(configs.get(0).bannerAdId);
        adView.setAdListener(new QuizAdBanner(this, adsLayout));
        adsLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        // Only a value of exactly 1 turns the hint ads on.
        if (configs.get(0).showInterstitialAds == 1) {
            // One callback serves the rewarded video and all three interstitials, so any of them
            // can trigger the hint.
            RewardCallback callback = new RewardCallback();
            rewardAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardAd.setRewardedVideoAdListener(callback);
            rewardAd.loadAd(configs.get(0).interstitialAdId, new AdRequest.Builder().build());
            // Three interstitials on the same unit, as many as the hints a round allows, each
            // starting to load now.
            hintAdOne = hintAd(configs.get(0).interstitialAdId, callback);
            hintAdTwo = hintAd(configs.get(0).interstitialAdId, callback);
            hintAdThree = hintAd(configs.get(0).interstitialAdId, callback);
        }
    }

    /**
     * Starts the load at once, so the ad may be ready before it is shown.
     */
    public InterstitialAd hintAd(String unitId, AdListener listener) {
        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(unitId);
        ad.setAdListener(listener);
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }

    @Override
    protected void onDestroy() {
        // Without this, the timer could still fire answer(0) on a destroyed activity.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    /** The hint ads' callback: a watched rewarded video, or a hint interstitial closed, gives the hint. */
    public class RewardCallback extends AdListener implements RewardedVideoAdListener {
        /**
         * Lets HintRevealRunnable, which receives this callback, reach the quiz activity.
         */
        public QuizActivity getActivity() {
            return QuizActivity.this;
        }

        @Override
        public void onRewarded(RewardItem reward) {
            // Posted through runOnUiThread so the hint runs on the main thread, which view changes
            // need.
            runOnUiThread(new HintRevealRunnable(this));
        }

        /**
         * A failed load gives no hint.
         */
        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
        }

        /**
         * Fires whenever an interstitial is closed, however long it was watched.
         */
        @Override
        public void onAdClosed() {
            runOnUiThread(new HintRevealRunnable(this));
        }
    }
}
