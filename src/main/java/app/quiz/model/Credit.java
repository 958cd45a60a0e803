package app.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable search keyword and the time of the search. Both strings are read back in the same order they are written.
 */
public class Credit implements Parcelable {

    public String keyword;
    public String timestamp;

    public Credit() {
    }

    /**
     * Reads the keyword, then the time. This must stay in step with writeToParcel.
     */
    public Credit(Parcel in) {
        keyword = in.readString();
        timestamp = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(keyword);
        dest.writeString(timestamp);
    }

    public static final Creator<Credit> CREATOR = new Creator<Credit>() {
        @Override
        public Credit createFromParcel(Parcel in) {
            return new Credit(in);
        }

        @Override
        public Credit[] newArray(int size) {
            return new Credit[size];
        }
    };
}
