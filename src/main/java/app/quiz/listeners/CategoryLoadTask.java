package app.quiz.listeners;

import android.os.AsyncTask;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

import app.quiz.model.Chapter;

import java.util.ArrayList;

/**
 * Fills the christian_calendar table once from the calendar entries, each copy with its year.
 */
public class CategoryLoadTask extends AsyncTask<Void, Void, Void> {
    private final MainActivity activity;

    public CategoryLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    protected Void doInBackground(Void... params) {
        ArrayList<Chapter> entries = activity.bibleDao.getCalendarEntries();
        ArrayList<Chapter> copies = new ArrayList<>();

        // fill the indexed table only once, taking the year at the start of each date
        if (activity.bibleDao.getAllCalendarEntries().size() == 0) {
            for (int i = 0; i < entries.size(); i++) {
                Chapter copy = new Chapter();
                copy.dateTime = entries.get(i).dateTime;
                copy.eventText = entries.get(i).eventText;
                copy.userNote = entries.get(i).userNote;
                // Takes the digits before the first "-", so "2024-12-25" gives 2024; a date
                // without a leading year throws and stops the task.
                int year =  Integer.parseInt( entries.get(i).dateTime.split("-")[0]);
                copy.year = year;
                copies.add(copy);
            }

            // Skips inserting when there are no chapters.
            if (copies.size() > 0) {
                activity.bibleDao.saveCalendarEntries(copies);
            }

        }
        return null;
    }
}
