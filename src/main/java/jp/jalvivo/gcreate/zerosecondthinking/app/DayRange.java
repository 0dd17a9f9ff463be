/*
 * Gives the first and last millisecond of the calendar day containing a date, in the device's
 * default time zone.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app;

import java.util.Calendar;
import java.util.Date;

public class DayRange {

    private final Date date;

    public DayRange(Date date) {
        this.date = date;
    }

    public Date getStart() {
        return calendarAt(0, 0, 0, 0).getTime();
    }

    /**
     * An inclusive end: for any time of day it returns 23:59:59.999 of that day, so a query
     * between start and end covers the whole day.
     */
    public Date getEnd() {
        return calendarAt(23, 59, 59, 999).getTime();
    }

    private Calendar calendarAt(int hour, int minute, int second, int millisecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar;
    }

}
