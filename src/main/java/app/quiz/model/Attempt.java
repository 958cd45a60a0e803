package app.quiz.model;

import java.io.Serializable;

/**
 * Serializable record of one verse: its book, chapter and verse index, its text, a note on it, its
 * highlight color and a timestamp.
 */
public class Attempt implements Serializable {

    public String verseBody;

    public String noteText;

    public long timestamp;

    public String highlightColor;

    public int bookIndex;

    public int verseIndex;
    public int chapterIndex;


}
