package app.quiz.model;

/**
 * A word with a level. count stays 0 when the two-argument constructor is used.
 */
public class Word {

    public String word;
    public int count;
    public int level;

    public Word(String word, int level) {
        this.word = word;
        this.level = level;
    }

    public Word(String word, int level, int count) {
        this.word = word;
        this.level = level;
        this.count = count;
    }
}
