/*
 * Checks the rules behind the app's features on its helpers directly, with only the Robolectric
 * application as context and no activity: ordinal day labels, the bounds of a day, the span of
 * month pages, and how the stored cue type is read.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.Settings;
import jp.jalvivo.gcreate.zerosecondthinking.app.log.MonthPagerAdapter;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void daysTakeTheirOrdinalSuffixAndAreClampedToAMonth() {
        // days and shown are parallel. 11 to 13 take "th", 0 is raised to the 1st and 40 lowered
        // to the 31st.
        int[] days = {1, 2, 3, 4, 11, 12, 13, 21, 22, 23, 31, 0, 40};
        String[] shown = {"1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "23rd", "31st", "1st", "31st"};
        for (int i = 0; i < days.length; i++) {
            assertEquals(shown[i], DaysFormatter.formatDays(context, days[i]));
        }
    }

    @Test
    public void dayRangeSpansTheWholeDay() {
        // Any time of day gives a range from that day's midnight to one millisecond before the
        // next midnight.
        DayRange range = new DayRange(new GregorianCalendar(2026, Calendar.MARCH, 3, 14, 25, 7).getTime());
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 3).getTime(), range.getStart());
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 4).getTimeInMillis() - 1, range.getEnd().getTime());
    }

    @Test
    public void monthPagesRunFromTheStartMonthToNowAcrossAYearEnd() {
        Calendar start = Calendar.getInstance();
        // Fourteen months back gives 15 pages, since the start month and the current month are
        // both included. The span always crosses at least one year end.
        start.add(Calendar.MONTH, -14);
        // A null fragment manager is enough for counting, titles and getItem, which is all this
        // test calls.
        MonthPagerAdapter pages = new MonthPagerAdapter(null, start.getTime(), context.getResources());
        assertEquals(15, pages.getCount());
        String[] months = context.getResources().getStringArray(R.array.log_months);
        assertEquals(start.get(Calendar.YEAR) + " " + months[start.get(Calendar.MONTH)], pages.getPageTitle(0));
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), pages.getItem(14).getArguments().getInt("args_year"));
        // args_month is one-based, while Calendar.MONTH is zero-based.
        assertEquals(now.get(Calendar.MONTH) + 1, pages.getItem(14).getArguments().getInt("args_month"));
    }

    @Test
    public void anyPositiveSoundTypeReadsAsSoundEffect() {
        Settings settings = new Settings(context);
        assertEquals(0, settings.getSeType());
        // A stored 3 reads back as 1.
        settings.setSeType(3);
        assertEquals(1, settings.getSeType());
    }
}
