/*
 * Quiz home screen: a logo and three buttons whose colors come from saved preferences, where each
 * button plays a bounce animation and acts only when it ends. The share button opens a share
 * dialog with a message and a saved short link, and the results button opens the answers screen.
 * The play button draws a round of up to ten unplayed questions from the database, resets the
 * played flags when too few remain, saves the chosen ones as played and starts the quiz screen
 * with them. onViewCreated must bind the views before applyTheme, which reads them.
 */
package app.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.analytics.events.SettingsStore;
import app.quiz.model.QuizAnswer;
import app.ads.AdManager;
import app.storage.sqlite.BibleDbHelper;
import app.util.AnimationHelper;

import com.galvitro.swahilibible.bibliatakatifu.QuizActivity;
import com.galvitro.swahilibible.bibliatakatifu.QuizAnswerActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuizFragment extends Fragment implements View.OnClickListener {



    /**
     * Bound in onViewCreated and null before that, so applyTheme and the click handlers work only
     * after the view exists.
     */
    public ImageView logoImage;
    public Button playButton, resultButton, shareButton;
    public LinearLayout quizContainer;

    /**
     * Current round's questions; the play handler replaces this reference with lists read from the
     * database, so the initial empty list is used only until the first round.
     */
    public List<QuizAnswer> quizList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quiz, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Initialize UI components
        logoImage = view.findViewById(R.id.imgLogo);
        playButton = view.findViewById(R.id.btnPlayNow);
        resultButton = view.findViewById(R.id.btnViewResult);
        shareButton = view.findViewById(R.id.btnTellAFriend);
        quizContainer = view.findViewById(R.id.linearQuizParent);

        // Apply theme colors from the saved preferences
        applyTheme();

        // Set click listeners
        playButton.setOnClickListener(this);
        resultButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Repaints the logo, the three button backgrounds and the container from two preferences. A
     * false night_mode gives a black container with white-filled buttons and black text. True,
     * which is also the result when the key is missing, fills the play button with the theme color
     * and outlines the other two in it on a white container. Each theme lookup re-reads the
     * preference, and when theme_color_key is absent #3366CC is used.
     */
    public final void applyTheme() {
        boolean nightMode = SettingsStore.getInstance(getActivity()).prefs.getBoolean("night_mode", true);

        if (!nightMode) {
            logoImage.setColorFilter(Color.WHITE);
            playButton.setTextColor(Color.BLACK);
            // The cast assumes the layout gives each button a GradientDrawable background; any
            // other drawable type throws ClassCastException here. The stroke width of 6 is in
            // pixels.
            GradientDrawable playBackground = (GradientDrawable) playButton.getBackground();
            playBackground.setStroke(6, Color.WHITE);
            playBackground.setColor(Color.WHITE);

            resultButton.setTextColor(Color.BLACK);
            GradientDrawable resultBackground = (GradientDrawable) resultButton.getBackground();
            resultBackground.setStroke(6, Color.WHITE);
            resultBackground.setColor(Color.WHITE);

            GradientDrawable shareBackground = (GradientDrawable) shareButton.getBackground();
            shareBackground.setStroke(6, Color.WHITE);
            shareBackground.setColor(Color.WHITE);
            shareButton.setTextColor(Color.BLACK);

            quizContainer.setBackgroundColor(Color.BLACK);
        } else {
            // Color.parseColor throws IllegalArgumentException if the saved string is not a color
            // it accepts, for example a hex value without its leading #.
            logoImage.setColorFilter(Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));
            playButton.setTextColor(Color.WHITE);
            GradientDrawable playBackground = (GradientDrawable) playButton.getBackground();
            playBackground.setStroke(6, Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));
            playBackground.setColor(Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));

            resultButton.setTextColor(Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));
            GradientDrawable resultBackground = (GradientDrawable) resultButton.getBackground();
            resultBackground.setStroke(6, Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));
            resultBackground.setColor(Color.WHITE);

            GradientDrawable shareBackground = (GradientDrawable) shareButton.getBackground();
            shareBackground.setStroke(6, Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));
            shareBackground.setColor(Color.WHITE);
            shareButton.setTextColor(Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));

            quizContainer.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View view) {

        // One variable is reused across cases, but each case loads a fresh animation instance, so
        // listeners never pile up on a shared object.
        Animation animation;

        switch (view.getId()) {
            case R.id.btnTellAFriend:

                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.boune_anim);
                // The listener is set just after startAnimation; this still works because the
                // animation begins on a later frame, so onAnimationEnd fires once it finishes.
                AnimationHelper.applyBounce(0.2, 20, animation);
                shareButton.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The message is the string resource, a blank line, then the saved
                        // shareShortURL, which is empty if never stored, in which case the text
                        // ends with two newlines. getActivity() is used directly, so this expects
                        // the fragment to still be attached when the animation ends.
                        AdManager.showShareDialog(null, getActivity().getSupportFragmentManager(), getActivity().getResources().getString(R.string.message_tell_a_friend) + "\n\n" + SettingsStore.getInstance(getActivity()).prefs.getString("shareShortURL", ""), 3);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                break;

            case R.id.btnViewResult:
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.boune_anim);
                AnimationHelper.applyBounce(0.2, 20, animation);
                resultButton.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Opens the results screen with no extras.
                        Intent intent = new Intent(getActivity(), QuizAnswerActivity.class);
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                break;

            case R.id.btnPlayNow:
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.boune_anim);
                AnimationHelper.applyBounce(0.2, 20, animation);
                playButton.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Draws one round. Status 0 marks a question as unplayed and 1 as played,
                        // and the round size is ten.
                        BibleDbHelper dbHelper = BibleDbHelper.getInstance(getActivity());
                        // clear() empties only the previous list object, since the next line
                        // replaces the reference with a fresh query result.
                        quizList.clear();
                        int unusedCount = 10;
                        // Asks for at most unusedCount questions with status 0; the branches below
                        // then handle an empty, a short or a full result.
                        quizList = dbHelper.getQuizItemsByStatus(0, unusedCount);

                        if (quizList.size() == 0) {

                            // No unplayed questions left: reset every question to unplayed
                            List<QuizAnswer> list = new ArrayList<>();
                            // Each stored question is copied field by field into a new object with
                            // status 0, and the copies are saved back before a second query
                            // fetches the round. If the bank itself is empty, the list stays empty
                            // and nothing is launched.
                            List<QuizAnswer> quizAllList = dbHelper.getQuizItems();
                            for (int i = 0; i < quizAllList.size(); i++) {
                                QuizAnswer quizAnswer = new QuizAnswer();
                                quizAnswer.question = quizAllList.get(i).question;
                                quizAnswer.option1 = quizAllList.get(i).option1;
                                quizAnswer.option2 = quizAllList.get(i).option2;
                                quizAnswer.option3 = quizAllList.get(i).option3;
                                quizAnswer.option4 = quizAllList.get(i).option4;
                                quizAnswer.answer = quizAllList.get(i).answer;
                                quizAnswer.hint = quizAllList.get(i).hint;
                                quizAnswer.explanation = quizAllList.get(i).explanation;
                                quizAnswer.category = quizAllList.get(i).category;
                                quizAnswer.id = quizAllList.get(i).id;
                                quizAnswer.added = quizAllList.get(i).added;
                                quizAnswer.disabled = quizAllList.get(i).disabled;
                                quizAnswer.deleted = quizAllList.get(i).deleted;
                                quizAnswer.status = 0;
                                list.add(quizAnswer);
                            }
                            if (list.size() > 0) {
                                dbHelper.saveQuizItems(list);
                            }
                            quizList.clear();
                            quizList = dbHelper.getQuizItemsByStatus(0, unusedCount);
                        } else if (quizList.size() < unusedCount) {
                            // Too few unplayed questions: reset all and top the list up
                            List<QuizAnswer> list = new ArrayList<>();
                            // Example: with 4 unplayed questions found, every question is
                            // rewritten as unplayed except those 4, which stay at 1, and the
                            // top-up then asks for 10 - 4 = 6 more. Questions played in earlier
                            // rounds become eligible again.
                            List<QuizAnswer> quizAllList = dbHelper.getQuizItems();
                            for (int i = 0; i < quizAllList.size(); i++) {
                                QuizAnswer quizAnswer = new QuizAnswer();
                                quizAnswer.question = quizAllList.get(i).question;
                                quizAnswer.option1 = quizAllList.get(i).option1;
                                quizAnswer.option2 = quizAllList.get(i).option2;
                                quizAnswer.option3 = quizAllList.get(i).option3;
                                quizAnswer.option4 = quizAllList.get(i).option4;
                                quizAnswer.answer = quizAllList.get(i).answer;
                                quizAnswer.hint = quizAllList.get(i).hint;
                                quizAnswer.explanation = quizAllList.get(i).explanation;
                                quizAnswer.category = quizAllList.get(i).category;
                                quizAnswer.id = quizAllList.get(i).id;
                                quizAnswer.added = quizAllList.get(i).added;
                                quizAnswer.disabled = quizAllList.get(i).disabled;
                                quizAnswer.deleted = quizAllList.get(i).deleted;
                                quizAnswer.status = 0;
                                // The questions already chosen stay played, so the top-up below
                                // does not pick them again.
                                for (QuizAnswer chosen : quizList) {
                                    // Matches by id, comparing each stored question with every
                                    // chosen one, so this costs bank size times round size
                                    // comparisons.
                                    if (chosen.id == quizAnswer.id) quizAnswer.status = 1;
                                }
                                list.add(quizAnswer);
                            }
                            if (list.size() > 0) {
                                dbHelper.saveQuizItems(list);
                            }
                            // The requested count is between 1 and 9 here, since this branch runs
                            // only when the first query returned 1 to 9 questions. If the bank
                            // holds fewer than ten questions in all, the round stays short.
                            quizList.addAll(dbHelper.getQuizItemsByStatus(0, (unusedCount - quizList.size())));

                        }
                        // Mark the selected questions as played, after a reset too, so that the
                        // next round does not repeat them
                        if (quizList.size() > 0) {
                            // Saves copies with status 1; the objects in quizList keep the status
                            // they were read with, so the list sent to the quiz screen does not
                            // show this update.
                            List<QuizAnswer> list = new ArrayList<>();
                            for (int i = 0; i < quizList.size(); i++) {
                                QuizAnswer quizAnswer = new QuizAnswer();
                                quizAnswer.question = quizList.get(i).question;
                                quizAnswer.option1 = quizList.get(i).option1;
                                quizAnswer.option2 = quizList.get(i).option2;
                                quizAnswer.option3 = quizList.get(i).option3;
                                quizAnswer.option4 = quizList.get(i).option4;
                                quizAnswer.answer = quizList.get(i).answer;
                                quizAnswer.hint = quizList.get(i).hint;
                                quizAnswer.explanation = quizList.get(i).explanation;
                                quizAnswer.category = quizList.get(i).category;
                                quizAnswer.id = quizList.get(i).id;
                                quizAnswer.added = quizList.get(i).added;
                                quizAnswer.disabled = quizList.get(i).disabled;
                                quizAnswer.deleted = quizList.get(i).deleted;
                                quizAnswer.status = 1;
                                list.add(quizAnswer);
                            }
                            if (list.size() > 0) {
                                dbHelper.saveQuizItems(list);
                            }
                        }

                        // An empty round launches nothing, and the button then only animates.
                        if (quizList.size() > 0) {
                            Intent intent = new Intent(getActivity(), QuizActivity.class);
                            // The cast throws ClassCastException unless the list type returned by
                            // the database helper implements Serializable; the quiz screen reads
                            // the list under the key quizModel.
                            intent.putExtra("quizModel", (Serializable) quizList);
                            getActivity().startActivity(intent);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                break;

        }
    }
}
