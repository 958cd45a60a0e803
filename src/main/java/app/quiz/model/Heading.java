package app.quiz.model;

/**
 * A heading with a name and description.
 */
public class Heading {

    public String name;
    public String description;
}
