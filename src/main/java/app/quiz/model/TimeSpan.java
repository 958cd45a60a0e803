package app.quiz.model;

/**
 * A reading plan's books and chapters over a span of time. The code does not enforce that start
 * comes before end.
 */
public class TimeSpan {

    public String bookChapters;
    public long start;
    public long end;
}
