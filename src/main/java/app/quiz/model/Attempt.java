package app.quiz.model;

import java.io.Serializable;

/**
 * Serializable record of one quiz attempt. The dates are held as strings, and there is a separate
 * timestamp.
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
