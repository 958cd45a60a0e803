package app.quiz.model;

/**
 * A font: its name and the link to its file.
 */
public class Note {

    public String name;
    public String link;
}
