package app.quiz.model;

/**
 * Holds a chapter's name, summary, number and verse count.
 */
public class Chapter {

    public String name;
    public String summary;
    public int number;
    public int verseCount;
}
