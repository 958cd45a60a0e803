package app.quiz.model;

/**
 * A dictionary word and its description.
 */
public class Translation {

    public String key;
    public String value;
}
