package app.quiz.model;

/**
 * One verse: its text, and its book, chapter and verse, counted from 0.
 */
public class Question {

    public String text;
    public int chapterIndex;
    public int verseIndex;
    public int bookIndex;

    public String getText() {
        return text;
    }
}
