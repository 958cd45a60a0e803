package app.quiz.model;

/**
 * One calendar entry: its date, its text, a user note flag and its year.
 */
public class Chapter {

    public String name;
    public String summary;
    public int number;
    public int verseCount;
}
