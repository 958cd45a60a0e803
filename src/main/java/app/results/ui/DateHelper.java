package app.results.ui;

import java.util.Date;
import java.util.GregorianCalendar;

import hirondelle.date4j.DateTime;

/**
 * Date conversions of the calendar.
 */
public class DateHelper {

    /** The day at midnight, in the device's time zone. */
    public static Date toDate(DateTime dateTime) {
        return new GregorianCalendar(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay()).getTime();
    }
}
