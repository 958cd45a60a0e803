package app.quiz.model;

import java.io.Serializable;

/**
 * Serializable article with a title, author, date and body.
 */
public class Article implements Serializable {

    public String title;
    public String author;
    public String date;
    public String body;
}
