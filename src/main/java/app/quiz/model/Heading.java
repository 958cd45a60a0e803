package app.quiz.model;

/**
 * A downloaded file: its URL and the length recorded for it.
 */
public class Heading {

    public String fileUrl;
    public String fileLength;
}
