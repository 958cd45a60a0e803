package app.quiz.model;

import java.io.Serializable;

/**
 * Serializable quote: its text and the name it is attributed to.
 */
public class Contact implements Serializable {

    public String name;
    public String quoteText;
}
