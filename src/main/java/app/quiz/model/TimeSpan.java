package app.quiz.model;

/**
 * A named span of time. The code does not enforce that start comes before end.
 */
public class TimeSpan {

    public String name;
    public long start;
    public long end;
}
