/*
 * Draws one day cell of a month grid, reading the dates and limits (datetimeList, month,
 * minDateTime, maxDateTime, disableDates, selectedDates) from VerseHolder. Each cell shows its day
 * number and greys days outside the shown month. Disabled or out-of-range days get a disabled
 * background, selected days are tinted sky blue, and today gets a red border. The cell's padding
 * is saved before its background changes and set back afterwards. setCustomResources runs last, so
 * its changes win.
 */
package app.bookmark;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.results.ui.VerseHolder;
import hirondelle.date4j.DateTime;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.HashMap;

public class CalendarCellAdapter extends VerseHolder{


    public CalendarCellAdapter(Context context, final int month, final int year,
            final HashMap<String, Object> caldroidData, final HashMap<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // The cell is inflated with no parent, so the inflater applies no layout params from
            // the cell layout's root.
            convertView = inflater.inflate(R.layout.custom_cell, null);

        }

        // Padding is read first because setting a background resource can replace it with the
        // drawable's own padding.
        int topPadding = convertView.getPaddingTop();
        int leftPadding = convertView.getPaddingLeft();
        int bottomPadding = convertView.getPaddingBottom();
        int rightPadding = convertView.getPaddingRight();
        TextView tv1 = convertView.findViewById(R.id.tv1);
        TextView tv2 = convertView.findViewById(R.id.tv2);

        // Text color starts at black because a recycled cell may still be grey from an earlier
        // date.
        tv1.setTextColor(Color.BLACK);

        DateTime localDateTime = datetimeList.get(position);
        Resources resources = context.getResources();

        // Set color of the dates in previous / next month
        if (localDateTime.getMonth().intValue() != month) tv1.setTextColor(resources
            .getColor(R.color.caldroid_darker_gray));

        // Each flag becomes true when its rule did not apply. Only when both are true is the plain
        // or today background set, so disabled and selected cells keep their own backgrounds.
        boolean shouldResetDiabledView = false;
        boolean shouldResetSelectedView = false;

        // Customize for disabled dates and date outside min/max dates
        if ((minDateTime != null && localDateTime.lt(minDateTime))
                || (maxDateTime != null && localDateTime.gt(maxDateTime))
                || (disableDates != null && disableDates.indexOf(localDateTime) != -1)) {

            // A day counts as disabled when it is before minDateTime, after maxDateTime or listed
            // in disableDates; a null bound or list skips that test. If today is disabled, it gets
            // a red border on grey.
            tv1.setTextColor(Color.GRAY);
            convertView.setBackgroundResource(R.drawable.disable_cell);
            if (localDateTime.equals(getToday())) {
                convertView
                        .setBackgroundResource(R.drawable.red_border_gray_bg);
            }

        } else {
            shouldResetDiabledView = true;
        }

        // Customize for selected dates
        if (selectedDates != null && selectedDates.indexOf(localDateTime) != -1) {
            // Selection is checked after the disabled rule, so a day that is both disabled and
            // selected ends up sky blue with black text.
            convertView.setBackgroundColor(resources
                    .getColor(R.color.caldroid_sky_blue));


                tv1.setTextColor(Color.BLACK);

        } else {
            shouldResetSelectedView = true;
        }

        if (shouldResetDiabledView && shouldResetSelectedView) {
            // Customize for today
            if (localDateTime.equals(getToday())) {
                convertView.setBackgroundResource(R.drawable.red_border);
            } else {
                convertView.setBackgroundResource(R.drawable.cell_bg);
            }
        }

        // Only the day of the month is shown, for example 7 for any seventh, whichever month the
        // cell belongs to.
        tv1.setText(new StringBuilder().append("").append(localDateTime.getDay()).toString());

        // Restore the padding read before the background was changed
        convertView.setPadding(leftPadding, topPadding, rightPadding,
                bottomPadding);

        // Set custom color if required
        setCustomResources(localDateTime, convertView, tv1);

        return convertView;

    }

}
