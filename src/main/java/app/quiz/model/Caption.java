/*
 * Serializable holder of one text string, which starts empty rather than null.
 */
package app.quiz.model;

import java.io.Serializable;

public class Caption implements Serializable {

    public String text;

    public Caption() {
        text = "";
    }
}
