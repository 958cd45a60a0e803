package app.results.ui;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * The calendar's month grid: whole weeks, Sunday first, from the week of the month's first day
 * to the week of its last. A subclass draws each cell.
 */
public abstract class VerseHolder extends BaseAdapter {
    public Context context;
    public int month;
    public List<DateTime> datetimeList = new ArrayList<>();
    public DateTime minDateTime;
    public DateTime maxDateTime;
    public List<DateTime> disableDates;
    public List<DateTime> selectedDates;

    /** caldroidData is BaseBibleFragment.getCalendarData(); extraData is left to subclasses. */
    @SuppressWarnings("unchecked")
    public VerseHolder(Context context, int month, int year, HashMap<String, Object> caldroidData, HashMap<String, Object> extraData) {
        this.context = context;
        this.month = month;
        minDateTime = (DateTime) caldroidData.get("minDateTime");
        maxDateTime = (DateTime) caldroidData.get("maxDateTime");
        disableDates = (List<DateTime>) caldroidData.get("disableDates");

        DateTime first = DateTime.forDateOnly(year, month, 1);
        DateTime last = DateTime.forDateOnly(year, month, first.getNumDaysInMonth());
        DateTime end = last.plusDays(7 - last.getWeekDay());
        for (DateTime day = first.minusDays(first.getWeekDay() - 1); day.lteq(end); day = day.plusDays(1)) {
            datetimeList.add(day);
        }
    }

    public DateTime getToday() {
        return DateTime.today(TimeZone.getDefault());
    }

    /** Hook for a cell's own colours; this calendar sets none. */
    public void setCustomResources(DateTime dateTime, View cell, TextView textView) {
    }

    @Override
    public int getCount() {
        return datetimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return datetimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
