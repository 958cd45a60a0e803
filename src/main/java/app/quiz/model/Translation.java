package app.quiz.model;

/**
 * A dictionary word and its description.
 */
public class Translation {

    public String meaning;
    public String term;
}
