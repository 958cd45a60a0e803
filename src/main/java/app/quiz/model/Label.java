package app.quiz.model;

/**
 * Holds a single color string.
 */
public class Label {

    public String color;

    public Label(String color) {
        this.color = color;
    }
}
