package app.quiz.model;

import java.io.Serializable;

/**
 * Serializable reward. The empty constructor leaves the numbers at 0 and the strings null.
 */
public class Reward implements Serializable {

    public int level;
    public int points;
    public String name;
    public String imageUrl;
    public String description;

    public Reward() {
    }

    public Reward(int level, int points, String name, String imageUrl, String description) {
        this.level = level;
        this.points = points;
        this.name = name;
        this.imageUrl = imageUrl;
        this.description = description;
    }
}
