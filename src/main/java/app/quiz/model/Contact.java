package app.quiz.model;

import java.io.Serializable;

/**
 * Serializable name and email pair.
 */
public class Contact implements Serializable {

    public String name;
    public String email;
}
