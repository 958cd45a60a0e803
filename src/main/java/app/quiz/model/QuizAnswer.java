package app.quiz.model;

import java.io.Serializable;

/**
 * One quiz question, a row of quiz_table: answer holds the number ("1" to "4") of the right
 * option, and status whether it has been played.
 */
public class QuizAnswer implements Serializable {
    public int id;
    public int category;
    public String question;
    public String option1;
    public String option2;
    public String option3;
    public String option4;
    public String answer;
    public String hint;
    public String explanation;
    public long added;
    public int disabled;
    public int deleted;
    public int status;
}
