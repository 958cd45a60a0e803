package app.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable book summary. The read order in the constructor must match the write order in
 * writeToParcel.
 */
public class QuizSummary implements Parcelable {

    public int bookIndex;
    public String title;
    public String shortTitle;
    public int chapterCount;


    public QuizSummary() {
    }

    /**
     * Reads the fields in this order: bookIndex, title, shortTitle, chapterCount. It must stay in
     * step with writeToParcel.
     */
    public QuizSummary(Parcel in) {
        bookIndex = in.readInt();
        title = in.readString();
        shortTitle = in.readString();
        chapterCount = in.readInt();
    }

    @Override
    public int describeContents() {
        // There are no file descriptors in the content, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(bookIndex);
        dest.writeString(title);
        dest.writeString(shortTitle);
        dest.writeInt(chapterCount);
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
