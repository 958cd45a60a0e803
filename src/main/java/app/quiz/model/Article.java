package app.quiz.model;

import java.io.Serializable;

/**
 * Serializable quote: its KJV text and its book, chapter and verse.
 */
public class Article implements Serializable {

    public String quoteText;
    public String quoteBook;
    public String quoteChapter;
    public String quoteVerse;
}
