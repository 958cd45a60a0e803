package app.quiz.model;

/**
 * Question text with points, a time limit and an index.
 */
public class Question {

    public String text;
    public int points;
    public int timeLimit;
    public int index;

    public String getText() {
        return text;
    }
}
