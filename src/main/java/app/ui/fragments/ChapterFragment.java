/*
 * Calendar screen built on BaseBibleFragment: it supplies CalendarCellAdapter cells for a month.
 * On resume it reloads the stored configs and fills the event list with the calendar entries for
 * the month and year shown. month, year, eventList, emptyView, database and extraData are fields
 * from BaseBibleFragment.
 */
package app.ui.fragments;

import android.view.View;

import app.analytics.events.BibleDatabaseHelper;
import app.bookmark.BookListAdapter2;
import app.bookmark.CalendarCellAdapter;
import app.quiz.model.QuizConfig;
import app.results.ui.BaseBibleFragment;
import app.results.ui.VerseHolder;
import app.storage.sqlite.BibleDbHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class ChapterFragment  extends BaseBibleFragment {
    public BibleDbHelper dataStore;
    public ArrayList<QuizConfig> items = new ArrayList<>();

    @Override
    public VerseHolder createCellAdapter(int month, int year) {
        return new CalendarCellAdapter(getActivity(), month, year, getCalendarData(), this.extraData);
    }

    @Override
    public void onResume() {

        super.onResume();
        this.dataStore = BibleDbHelper.getInstance(getActivity());
        this.items.clear();
        // The cleared list is replaced by the new list from getConfigs, not refilled.
        this.items = this.dataStore.getConfigs();
        try {
            database = new BibleDatabaseHelper(getActivity());
            database.checkDatabaseExists();
            database.openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (database != null) {
            // Gated on entries in the current calendar year, not the year shown; if there are
            // none, the list and empty view keep their previous state.
            if (database.getCalendarEntriesByYear(Calendar.getInstance().get(Calendar.YEAR)).size() > 0) {
                // String.format("%02d", month) zero-pads the month, so 3 becomes "03", while the
                // year is passed as plain text. The month query runs again on the next line to
                // decide visibility.
                eventList.setAdapter(new BookListAdapter2(getActivity(), -1, database.getCalendarEntriesByMonth(String.format("%02d", month), String.valueOf(year))));

                if (database.getCalendarEntriesByMonth(String.format("%02d", month), String.valueOf(year)).size() > 0) {
                    eventList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    eventList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
