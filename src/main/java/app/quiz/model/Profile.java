/*
 * Four reminder strings for text, date, time and timestamp, each null until assigned.
 */
package app.quiz.model;

public class Profile {

    public String remindText;
    public String remindDate;
    public String remindTime;
    public String remindTimestamp;
}
