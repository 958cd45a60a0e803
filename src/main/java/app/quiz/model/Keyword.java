/*
 * Holds one public keyword string, given through its constructor; there is no no-argument
 * constructor.
 */
package app.quiz.model;

public class Keyword {

    public String keyword;

    public Keyword(String keyword) {
        this.keyword = keyword;
    }
}
