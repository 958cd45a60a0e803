/*
 * Lists the quiz questions already played and starts a new round of unplayed ones, aiming at ten.
 * onCreate styles the screen from the stored font and colour settings and loads the status-1 items
 * into a one-column RecyclerView. When there are no status-1 items it shows the empty text and the
 * Play button instead. Pressing Play picks status-0 items and rewrites the statuses so the picked
 * items are not chosen again, then opens QuizActivity with the list under the "quizModel" extra
 * and closes this screen. In this logic, status 0 marks an item as not yet played and 1 marks it
 * as played.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.bookmark.QuizAnswerAdapter;
import app.storage.sqlite.BibleDbHelper;
import app.quiz.model.QuizAnswer;
import app.analytics.events.SettingsStore;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuizAnswerActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz_answer);

        ((ImageView) findViewById(R.id.imgBack)).setOnClickListener(this);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        // Indexes below 4 load font_style_key as an asset name, and higher ones load it as a file
        // path. With nothing stored, index 0 loads the Georgia.ttf asset. A missing asset or file
        // makes the Typeface call throw.
        int typePosition = SettingsStore.getInstance(this).prefs.getInt("font_type_key", 0);
        Typeface font;
        if (typePosition < 4) {
            font = Typeface.createFromAsset(getAssets(), SettingsStore.getInstance(this).prefs.getString("font_style_key", "Georgia.ttf"));
        } else {
            font = Typeface.createFromFile(SettingsStore.getInstance(this).prefs.getString("font_style_key", "Georgia.ttf"));
        }
        txtTitle.setTypeface(font);

        TextView emptyText = (TextView) findViewById(R.id.emptyText);
        Button btnPlay = (Button) findViewById(R.id.btnPlayNow);

        btnPlay.setOnClickListener(this);

        btnPlay.setTextColor(Color.WHITE);

        // The cast needs the button's background to be a GradientDrawable; both its 6 px stroke
        // and its fill take the theme colour.
        GradientDrawable shape = (GradientDrawable) btnPlay.getBackground();
        shape.setStroke(6, Color.parseColor(SettingsStore.getInstance(this).prefs.getString("theme_color_key", "#3366CC")));
        shape.setColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("theme_color_key", "#3366CC")));

        FrameLayout header = (FrameLayout) findViewById(R.id.frameHeader);
        header.setBackgroundColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("theme_color_key", "#3366CC")));

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("status_color_key", "#E63366CC")));
        } else if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("status_color_key", "#E63366CC")));
        }


        // previously answered items populated
        List<QuizAnswer> answers = BibleDbHelper.getInstance(this).getQuizItemsByStatus(1, 0);

        // A GridLayoutManager with a span count of 1 lays the items out in a single column, each
        // spaced by SpacingItemDecoration.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        recyclerView.setAdapter(new QuizAnswerAdapter(this, answers, recyclerView, getSupportFragmentManager()));

        // With no played items the list is hidden and the empty text and Play button appear.
        // Otherwise the Play button is hidden, so a new round can be started only from the empty
        // state.
        if (answers.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            btnPlay.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            btnPlay.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnPlayNow:

                List<QuizAnswer> outItems = new ArrayList<>();
                BibleDbHelper helper = BibleDbHelper.getInstance(this);
                outItems.clear();

                // Fetches status-0 items with 10 as the second argument; which of the three
                // branches below runs depends on how many come back.
                List<QuizAnswer> answer = helper.getQuizItemsByStatus(0, 10);

                // When no unplayed item is left, every stored item is written back with status 0
                // so the whole set becomes playable again, and then the query is repeated.
                if (answer.size() == 0) {
                    //populate quiz items
                    List<QuizAnswer> quizAnswerFalse = new ArrayList<>();

                    List<QuizAnswer> quizAnswers = helper.getQuizItems();
                    for (int i = 0; i < quizAnswers.size(); i++) {
                        QuizAnswer item = new QuizAnswer();
                        item.question = quizAnswers.get(i).question;
                        item.option1 = quizAnswers.get(i).option1;
                        item.option2 = quizAnswers.get(i).option2;
                        item.option3 = quizAnswers.get(i).option3;
                        item.option4 = quizAnswers.get(i).option4;
                        item.answer = quizAnswers.get(i).answer;
                        item.hint = quizAnswers.get(i).hint;
                        item.explanation = quizAnswers.get(i).explanation;
                        item.id = quizAnswers.get(i).id;
                        item.added = quizAnswers.get(i).added;
                        item.disabled = quizAnswers.get(i).disabled;
                        item.deleted = quizAnswers.get(i).deleted;
                        item.category = quizAnswers.get(i).category;
                        item.status = 0;
                        quizAnswerFalse.add(item);
                    }
                    if (quizAnswerFalse.size() > 0) {
                        helper.saveQuizItems(quizAnswerFalse);
                    }

                    answer.clear();
                    answer = helper.getQuizItemsByStatus(0, 10);
                } else if (answer.size() < 10) {

                    //populate quiz items
                    List<QuizAnswer> quizAnswers = helper.getQuizItems();
                    // With fewer than ten unplayed items, every item is reset to 0 except the ones
                    // already fetched, which get 1. The round is then topped up from the new
                    // unplayed pool. Example: with 3 fetched, 10 - 3 = 7 more are requested,
                    // giving a round of 10 when enough items exist.
                    List<QuizAnswer> quizAnswerFalse = new ArrayList<>();
                    for (int j = 0; j < quizAnswers.size(); j++) {
                        QuizAnswer copy = new QuizAnswer();
                        copy.question = quizAnswers.get(j).question;
                        copy.option1 = quizAnswers.get(j).option1;
                        copy.option2 = quizAnswers.get(j).option2;
                        copy.option3 = quizAnswers.get(j).option3;
                        copy.option4 = quizAnswers.get(j).option4;
                        copy.answer = quizAnswers.get(j).answer;
                        copy.hint = quizAnswers.get(j).hint;
                        copy.explanation = quizAnswers.get(j).explanation;
                        copy.id = quizAnswers.get(j).id;
                        copy.added = quizAnswers.get(j).added;
                        copy.disabled = quizAnswers.get(j).disabled;
                        copy.deleted = quizAnswers.get(j).deleted;
                        copy.category = quizAnswers.get(j).category;
                        copy.status = 0;
                        // The questions already chosen stay played, so the top-up below does not
                        // pick them again.
                        for (QuizAnswer chosen : answer) {
                            if (chosen.id == copy.id) copy.status = 1;
                        }
                        quizAnswerFalse.add(copy);
                    }
                    if (quizAnswerFalse.size() > 0) {
                        helper.saveQuizItems(quizAnswerFalse);
                    }

                    // answer.size() is read before addAll runs, so the top-up count is 10 minus
                    // the items already held.
                    answer.addAll(helper.getQuizItemsByStatus(0, 10 - answer.size()));
                } else {  //update status and add items
                    // With ten or more unplayed items, the fetched ones are saved with status 1 so
                    // the next round picks others.
                    List<QuizAnswer> quizAnswerTrue = new ArrayList<>();
                    for (int i = 0; i < answer.size(); i++) {
                        QuizAnswer item = new QuizAnswer();
                        item.question = answer.get(i).question;
                        item.option1 = answer.get(i).option1;
                        item.option2 = answer.get(i).option2;
                        item.option3 = answer.get(i).option3;
                        item.option4 = answer.get(i).option4;
                        item.answer = answer.get(i).answer;
                        item.hint = answer.get(i).hint;
                        item.explanation = answer.get(i).explanation;
                        item.id = answer.get(i).id;
                        item.added = answer.get(i).added;
                        item.disabled = answer.get(i).disabled;
                        item.deleted = answer.get(i).deleted;
                        item.category = answer.get(i).category;
                        item.status = 1;
                        quizAnswerTrue.add(item);
                    }
                    if (quizAnswerTrue.size() > 0) {
                        helper.saveQuizItems(quizAnswerTrue);
                    }

                }

                // If the round is empty, for example because getQuizItems returned nothing, this
                // screen stays open. The cast needs the list to be Serializable to go into the
                // extra. Calling finish removes this screen, so going back from the quiz does not
                // return to it.
                if (answer.size() > 0) {
                    startActivity(new Intent(this, QuizActivity.class).putExtra("quizModel", (Serializable) answer));
                    finish();
                }
                break;
        }
    }

    /**
     * Leaves 10 px above and below each list item and 20 px on each side.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public SpacingItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            outRect.set(0, 0, 0, 0);
            outRect.top = 10;
            outRect.bottom = 10;
            outRect.left = 20;
            outRect.right = 20;
        }
    }
}
