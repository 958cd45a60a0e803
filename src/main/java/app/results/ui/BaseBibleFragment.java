package app.results.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.analytics.events.BibleDatabaseHelper;
import hirondelle.date4j.DateTime;

/**
 * The calendar screen: a month grid with arrows to the other months, and the list of the month's
 * events below it, which a subclass fills in onResume. It opens on today's month.
 */
public abstract class BaseBibleFragment extends Fragment implements View.OnClickListener {
    /** The month shown, 1-12, and its year. */
    public int month;
    public int year;
    /** The days of the grid, in cell order. */
    public List<DateTime> items = new ArrayList<>();
    public MainActivity.FetchTaskMarker clickListener;
    /** When true, dates outside startItem..endItem and excludedItems can be tapped too. */
    public boolean selectionMode;
    public DateTime startItem;
    public DateTime endItem;
    public List<DateTime> excludedItems = new ArrayList<>();
    /** Handed to the cell adapter as it is. */
    public HashMap<String, Object> extraData = new HashMap<>();
    public BibleDatabaseHelper database;
    public ListView eventList;
    public View emptyView;
    public GridView monthGrid;
    public TextView monthTitle;

    public abstract VerseHolder createCellAdapter(int month, int year);

    /** What the cell adapter needs to know of this calendar. */
    public HashMap<String, Object> getCalendarData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("minDateTime", startItem);
        data.put("maxDateTime", endItem);
        data.put("disableDates", excludedItems);
        return data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_view, container, false);
        DateTime today = DateTime.today(TimeZone.getDefault());
        month = today.getMonth();
        year = today.getYear();
        monthTitle = (TextView) view.findViewById(R.id.monthTitle);
        view.findViewById(R.id.previousMonth).setOnClickListener(this);
        view.findViewById(R.id.nextMonth).setOnClickListener(this);
        List<String> weekdays = Arrays.asList(new DateFormatSymbols().getShortWeekdays()).subList(1, 8);
        ((GridView) view.findViewById(R.id.weekdayGrid)).setAdapter(new ArrayAdapter<>(getActivity(), R.layout.calendar_weekday, weekdays));
        monthGrid = (GridView) view.findViewById(R.id.monthGrid);
        monthGrid.setOnItemClickListener(new ResultItemClickListener(this));
        monthGrid.setOnItemLongClickListener(new ResultItemLongClickListener(this));
        eventList = (ListView) view.findViewById(R.id.eventList);
        emptyView = view.findViewById(R.id.emptyView);
        return view;
    }

    /** Shows the month: the grid here, its events in the subclass. */
    @Override
    public void onResume() {
        super.onResume();
        VerseHolder adapter = createCellAdapter(month, year);
        items = adapter.datetimeList;
        monthGrid.setAdapter(adapter);
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(DateHelper.toDate(DateTime.forDateOnly(year, month, 1))));
    }

    /** The arrows: the month before or after. */
    @Override
    public void onClick(View arrow) {
        month += arrow.getId() == R.id.nextMonth ? 1 : -1;
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        onResume();
    }
}
