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

import b.b.k.l;

import app.bookmark.QuizAnswerAdapter;
import app.storage.sqlite.BibleDbHelper;
import app.quiz.model.QuizAnswer;
import app.bible.common.core.prefs.SettingsStore;
import app.bible.common.core.ui.StatusBarHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists quiz items already answered (status 1). When there are none, it offers to start a new
 * round of up to 10 unanswered (status 0) items.
 */
public class QuizAnswerActivity extends l implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz_answer);

        ((ImageView) findViewById(R.id.imgBack)).setOnClickListener(this);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        int typePosition = SettingsStore.getInstance(this).preferences.getInt("font_type_key", 0);
        Typeface font;
        // Font positions below 4 name bundled asset fonts. Higher positions hold a file-system
        // path to a user-chosen font.
        if (typePosition < 4) {
            font = Typeface.createFromAsset(getAssets(), SettingsStore.getInstance(this).preferences.getString("font_style_key", "Georgia.ttf"));
        } else {
            font = Typeface.createFromFile(SettingsStore.getInstance(this).preferences.getString("font_style_key", "Georgia.ttf"));
        }
        txtTitle.setTypeface(font);

        TextView emptyText = (TextView) findViewById(R.id.emptyText);
        Button btnPlay = (Button) findViewById(R.id.btnPlayNow);

        btnPlay.setOnClickListener(this);

        btnPlay.setTextColor(Color.WHITE);

        // The cast assumes the button background in the layout is a GradientDrawable.
        GradientDrawable shape = (GradientDrawable) btnPlay.getBackground();
        shape.setStroke(6, Color.parseColor(SettingsStore.getInstance(this).preferences.getString("theme_color_key", "#3366CC")));
        shape.setColor(Color.parseColor(SettingsStore.getInstance(this).preferences.getString("theme_color_key", "#3366CC")));

        FrameLayout linearHeader = (FrameLayout) findViewById(R.id.frameHeader);
        linearHeader.setBackgroundColor(Color.parseColor(SettingsStore.getInstance(this).preferences.getString("theme_color_key", "#3366CC")));

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(SettingsStore.getInstance(this).preferences.getString("status_color_key", "#E63366CC")));
        } else if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper tintManager = new StatusBarHelper(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(SettingsStore.getInstance(this).preferences.getString("status_color_key", "#E63366CC")));
        }


        // previously answered items populated
        List<QuizAnswer> answers = BibleDbHelper.getInstance(this).getQuizItemsByStatus(1, 0);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        recyclerView.setAdapter(new QuizAnswerAdapter(this, answers, recyclerView, q()));

        // With no answered items, the list is replaced by the empty message and the Play button.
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

                // Fetches up to 10 status-0 items for the next round.
                List<QuizAnswer> answer = helper.getQuizItemsByStatus(0, 10);

                // No unanswered items are left. The whole question bank is written back with
                // status 0 to reset it, then a fresh 10 are read.
                if (answer.size() == 0) {
                    //populate quiz items
                    List<QuizAnswer> quizAnswerFalse = new ArrayList<>();

                    List<QuizAnswer> quizAnswers = helper.getQuizItems();
                    for (int i = 0; i < quizAnswers.size(); i++) {
                        QuizAnswer item = new QuizAnswer();
                        item.question = quizAnswers.get(i).question;
                        item.optionA = quizAnswers.get(i).optionA;
                        item.optionB = quizAnswers.get(i).optionB;
                        item.optionC = quizAnswers.get(i).optionC;
                        item.optionD = quizAnswers.get(i).optionD;
                        item.answer = quizAnswers.get(i).answer;
                        item.reference = quizAnswers.get(i).reference;
                        item.explanation = quizAnswers.get(i).explanation;
                        item.bookName = quizAnswers.get(i).bookName;
                        item.chapter = quizAnswers.get(i).chapter;
                        item.verse = quizAnswers.get(i).verse;
                        item.level = quizAnswers.get(i).level;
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
                    List<QuizAnswer> quizAnswerFalse = new ArrayList<>();
                    for (int j = 0; j < quizAnswers.size(); j++) {
                        QuizAnswer returnVal = new QuizAnswer();
                        returnVal.question = quizAnswers.get(j).question;
                        returnVal.optionA = quizAnswers.get(j).optionA;
                        returnVal.optionB = quizAnswers.get(j).optionB;
                        returnVal.optionC = quizAnswers.get(j).optionC;
                        returnVal.optionD = quizAnswers.get(j).optionD;
                        returnVal.answer = quizAnswers.get(j).answer;
                        returnVal.reference = quizAnswers.get(j).reference;
                        returnVal.explanation = quizAnswers.get(j).explanation;
                        returnVal.bookName = quizAnswers.get(j).bookName;
                        returnVal.chapter = quizAnswers.get(j).chapter;
                        returnVal.verse = quizAnswers.get(j).verse;
                        returnVal.level = quizAnswers.get(j).level;
                        returnVal.category = quizAnswers.get(j).category;
                        returnVal.status = 0;
                        quizAnswerFalse.add(returnVal);
                    }
                    if (quizAnswerFalse.size() > 0) {
                        helper.saveQuizItems(quizAnswerFalse);
                    }

                    answer.addAll(helper.getQuizItemsByStatus(0, 10 - answer.size()));
                } else {  //update status and add items
                    List<QuizAnswer> quizAnswerTrue = new ArrayList<>();
                    for (int i = 0; i < answer.size(); i++) {
                        QuizAnswer item = new QuizAnswer();
                        item.question = answer.get(i).question;
                        item.optionA = answer.get(i).optionA;
                        item.optionB = answer.get(i).optionB;
                        item.optionC = answer.get(i).optionC;
                        item.optionD = answer.get(i).optionD;
                        item.answer = answer.get(i).answer;
                        item.reference = answer.get(i).reference;
                        item.explanation = answer.get(i).explanation;
                        item.bookName = answer.get(i).bookName;
                        item.chapter = answer.get(i).chapter;
                        item.verse = answer.get(i).verse;
                        item.level = answer.get(i).level;
                        item.category = answer.get(i).category;
                        item.status = 1;
                        quizAnswerTrue.add(item);
                    }
                    if (quizAnswerTrue.size() > 0) {
                        helper.saveQuizItems(quizAnswerTrue);
                    }

                }

                // The quiz starts only if some items were found. Otherwise the button does nothing
                // and this screen stays open.
                if (answer.size() > 0) {
                    startActivity(new Intent(this, QuizActivity.class).putExtra("quizModel", (Serializable) answer));
                    finish();
                }
                break;
        }
    }

    /**
     * Adds 10 px above and below each row and 20 px on the sides. The values are raw pixels, not
     * dp.
     */
    public class SpacingItemDecoration extends RecyclerView.n {
        public SpacingItemDecoration() {
        }

        @Override
        public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.a0 state) {
            ((RecyclerView.p) view.getLayoutParams()).a();
            outRect.set(0, 0, 0, 0);
            outRect.top = 10;
            outRect.bottom = 10;
            outRect.left = 20;
            outRect.right = 20;
        }
    }
}
