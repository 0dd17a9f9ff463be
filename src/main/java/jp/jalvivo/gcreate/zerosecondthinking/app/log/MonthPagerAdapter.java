/*
 * Pages one LogFragment per calendar month, from the month of startDate through the current month.
 * The page count is fixed at construction. Each page's year and month are found again by adding
 * its position in months to startDate, for the fragment and for its title.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.log;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.Calendar;
import java.util.Date;

import jp.jalvivo.gcreate.zerosecondthinking.app.R;

/**
 * {@link LogFragment}を月別に表示するPagerAdapter
 */
public class MonthPagerAdapter extends FragmentStatePagerAdapter {

	private final Resources resources;

	/**
	 * 開始日
	 */
	private final Date startDate;

	/**
	 * 総月数
	 */
	private final int monthCount;

	/**
	 * Constructor
	 */
	public MonthPagerAdapter(FragmentManager fm, Date startDate, Resources resources) {
		super(fm);
		this.resources = resources;
		this.startDate = startDate;

		final Calendar calendar = Calendar.getInstance();
		final int currentYear = calendar.get(Calendar.YEAR);
		final int currentMonth = calendar.get(Calendar.MONTH);
		calendar.setTime(this.startDate);

		// Months are counted inclusively across years, with Calendar.MONTH zero-based: a start in
		// November with now in February of the next year gives 1 - 10 + 12 + 1 = 4 pages. A
		// startDate in a later month than now gives 0 or less.
		monthCount = currentMonth - calendar.get(Calendar.MONTH) + (currentYear - calendar.get(Calendar.YEAR)) * 12 + 1;
	}

	@Override
	public Fragment getItem(int position) {
		Calendar calendarByPosition = calendarForPosition(position);
		// Adds 1 to the zero-based Calendar.MONTH to pass months 1 to 12.
		return LogFragment.newInstance(calendarByPosition.get(Calendar.YEAR), calendarByPosition.get(Calendar.MONTH) + 1);
	}

	@Override
	public int getCount() {
		return monthCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Calendar calendar = calendarForPosition(position);
		// The zero-based month indexes log_months directly, so that array needs twelve entries
		// starting with January.
		return resources.getString(R.string.log_year_month, calendar.get(Calendar.YEAR),
				resources.getStringArray(R.array.log_months)[calendar.get(Calendar.MONTH)]);
	}

	/**
	 * Pager位置に対応するCalendarを返却する。
	 */
	private Calendar calendarForPosition(int position) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDate);
		calendar.add(Calendar.MONTH, position);
		return calendar;
	}

}
