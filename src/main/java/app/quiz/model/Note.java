package app.quiz.model;

/**
 * A note made of a title and a body.
 */
public class Note {

    public String title;
    public String body;
}
