package app.quiz.model;

/**
 * One verse: its text, and its book, chapter and verse, counted from 0.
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
