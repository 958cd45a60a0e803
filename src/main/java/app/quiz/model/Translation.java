package app.quiz.model;

/**
 * A key and value pair for a translated string.
 */
public class Translation {

    public String key;
    public String value;
}
