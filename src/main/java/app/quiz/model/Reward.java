package app.quiz.model;

import java.io.Serializable;

/**
 * Serializable reward. The empty constructor leaves the numbers at 0 and the strings null.
 */
public class Reward implements Serializable {

    public int imageId;
    public int categoryId;
    public String name;
    public String copyright;
    public String imageUrl;

    public Reward() {
    }

    public Reward(int imageId, int categoryId, String name, String copyright, String imageUrl) {
        this.imageId = imageId;
        this.categoryId = categoryId;
        this.name = name;
        this.copyright = copyright;
        this.imageUrl = imageUrl;
    }
}
