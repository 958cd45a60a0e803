package app.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable score summary. The read order in the constructor must match the write order in
 * writeToParcel.
 */
public class QuizSummary implements Parcelable {

    public int score;
    public String title;
    public String description;
    public int count;


    public QuizSummary() {
    }

    /**
     * Reads the fields in this order: score, title, description, count. It must stay in step with
     * writeToParcel.
     */
    public QuizSummary(Parcel in) {
        score = in.readInt();
        title = in.readString();
        description = in.readString();
        count = in.readInt();
    }

    @Override
    public int describeContents() {
        // There are no file descriptors in the content, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(score);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(count);
    }

    public static final Creator<QuizSummary> CREATOR = new Creator<QuizSummary>() {
        @Override
        public QuizSummary createFromParcel(Parcel in) {
            return new QuizSummary(in);
        }

        @Override
        public QuizSummary[] newArray(int size) {
            return new QuizSummary[size];
        }
    };
}
