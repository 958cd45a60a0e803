package app.quiz.model;

/**
 * A code paired with a display label.
 */
public class Reference {

    public String code;
    public String label;
}
