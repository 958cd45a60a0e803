package app.quiz.model;

/**
 * A contact's name and phone number.
 */
public class Reference {

    public String name;
    public String phone;
}
