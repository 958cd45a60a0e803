package app.quiz.model;

/**
 * One calendar entry: its date, its text, a user note flag and its year.
 */
public class Chapter {

    public String dateTime;
    public String eventText;
    public int userNote;
    public int year;
}
