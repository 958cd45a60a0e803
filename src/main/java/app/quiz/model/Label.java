package app.quiz.model;

/**
 * Holds a single text label.
 */
public class Label {

    public String text;

    public Label(String text) {
        this.text = text;
    }
}
