/*
 * Background task that parses a quiz JSON string and saves its quizzes through the splash screen's
 * database. Only a "result" of "success", in any letter case, leads to parsing; each entry under
 * "quizDetails" becomes a QuizAnswer whose played status is read from the database, and the whole
 * list is saved in one call.
 */
package app.quiz.listeners;

import android.os.AsyncTask;

import com.galvitro.swahilibible.bibliatakatifu.SplashScreen;

import app.quiz.model.QuizAnswer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuizParseTask extends AsyncTask<String, Void, Void> {
    private final SplashScreen.CategoryTask loader;

    public QuizParseTask(SplashScreen.CategoryTask loader) {
        this.loader = loader;
    }

    protected Void doInBackground(String... params) {
        try {
            // Only the first argument is read, so execute must be given at least one string.
            JSONObject jsonObject = new JSONObject(params[0]);
            String result = jsonObject.getString("result");
            if (result.equalsIgnoreCase("success")) {
                JSONObject jsonQuizObject = jsonObject.getJSONObject("quizDetails");
                List<QuizAnswer> answers = new ArrayList<>();
                // entries are keyed "1" to "n"
                int i = 0;
                // i is raised before the lookup, so for an object of length 3 the keys read are
                // "1", "2" and "3"; a missing key throws and ends the parse.
                while (i < jsonQuizObject.length()) {
                    i++;
                    JSONObject jsonData = jsonQuizObject.getJSONObject(String.valueOf(i));
                    int id = jsonData.getInt("quiz_id");
                    int category = jsonData.getInt("quiz_category");
                    String question = jsonData.getString("quiz_question");
                    String option_1 = jsonData.getString("quiz_option1");
                    String option_2 = jsonData.getString("quiz_option2");
                    String option_3 = jsonData.getString("quiz_option3");
                    String option_4 = jsonData.getString("quiz_option4");
                    String answer = jsonData.getString("quiz_answer");
                    String hint = jsonData.getString("quiz_hint");
                    String explanation = jsonData.getString("quiz_exp");
                    long added = jsonData.getLong("quiz_added");
                    int disabled = jsonData.getInt("quiz_disabled");
                    int deleted = jsonData.getInt("quiz_deleted");

                    // Each field is copied exactly as read; no value is checked or trimmed.
                    QuizAnswer quizAnswer = new QuizAnswer();
                    quizAnswer.id = id;
                    quizAnswer.category = category;
                    quizAnswer.question = question;
                    quizAnswer.option1 = option_1;
                    quizAnswer.option2 = option_2;
                    quizAnswer.option3 = option_3;
                    quizAnswer.option4 = option_4;
                    quizAnswer.answer = answer;
                    quizAnswer.hint = hint;
                    quizAnswer.explanation = explanation;
                    quizAnswer.added = added;
                    quizAnswer.disabled = disabled;
                    quizAnswer.deleted = deleted;
                    // Keeps the played status already stored for this quiz id.
                    quizAnswer.status = this.loader.splash.database.getQuizStatus(id);
                    answers.add(quizAnswer);
                }
                // The save is reached only when every entry parsed, since any failure jumps to the
                // catch before this point.
                if (answers.size() > 0) {
                    this.loader.splash.database.saveQuizItems(answers);
                }
            }
        } catch (Exception e) {
            // JSON and database errors are only printed; the task ends normally with null.
            e.printStackTrace();
        }
        return null;
    }
}
