package app.quiz.model;

/**
 * A word with an icon id. index stays 0 when the two-argument constructor is used.
 */
public class Word {

    public String word;
    public int index;
    public int iconId;

    public Word(String word, int iconId) {
        this.word = word;
        this.iconId = iconId;
    }

    public Word(String word, int iconId, int index) {
        this.word = word;
        this.iconId = iconId;
        this.index = index;
    }
}
