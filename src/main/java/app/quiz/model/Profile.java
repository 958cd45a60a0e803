package app.quiz.model;

/**
 * Plain profile record. It is not serializable.
 */
public class Profile {

    public String name;
    public String email;
    public String phone;
    public String avatar;
}
