package app.quiz.model;

import java.io.Serializable;

/**
 * Serializable record of one verse: its book, chapter and verse index, its text, a note on it, its
 * highlight color and a timestamp.
 */
public class Attempt implements Serializable {

    public String startedDate;

    public String finishedDate;

    public long timestamp;

    public String status;

    public int correctCount;

    public int durationMinutes;
    public int questionCount;


}
