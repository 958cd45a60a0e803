package app.quiz.listeners;

import android.os.AsyncTask;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

import app.quiz.model.Chapter;

import java.util.ArrayList;

/**
 * Builds the indexed chapter table once from the stored chapters.
 */
public class CategoryLoadTask extends AsyncTask<Void, Void, Void> {
    private final MainActivity activity;

    public CategoryLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    protected Void doInBackground(Void... params) {
        ArrayList<Chapter> categories = activity.bibleDao.getCalendarEntries();
        ArrayList<Chapter> dummy = new ArrayList<>();

        // fill the indexed table only once, taking the leading number of each name
        if (activity.bibleDao.getAllCalendarEntries().size() == 0) {
            for (int i = 0; i < categories.size(); i++) {
                Chapter category = new Chapter();
                category.name = categories.get(i).name;
                category.summary = categories.get(i).summary;
                category.number = categories.get(i).number;
                // Takes the number before the first "-", so "12-Foo" gives 12; a name without a
                // leading number throws and stops the task.
                int count =  Integer.parseInt( categories.get(i).name.split("-")[0]);
                category.verseCount = count;
                dummy.add(category);
            }

            // Skips inserting when there are no chapters.
            if (dummy.size() > 0) {
                activity.bibleDao.saveCalendarEntries(dummy);
            }

        }
        return null;
    }
}
