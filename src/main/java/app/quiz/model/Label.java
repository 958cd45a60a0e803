package app.quiz.model;

/**
 * Holds a single color string.
 */
public class Label {

    public String text;

    public Label(String text) {
        this.text = text;
    }
}
