/*
 * Static access to the application's ZerosecondDao for ExecutionRecord rows, one row per day. Each
 * call gets the DAO from the DaoApplication reached through the context, so the context's
 * application must be that class. addCount and getCount find a day's row through findByDate, which
 * matches any timestamp inside the DayRange of the given date. addCount then updates that row or
 * inserts a new one, and getFirstRecord sorts by ExecuteDate to return the earliest row.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.crashlog;

import android.content.Context;

import java.util.Date;
import java.util.List;

import jp.jalvivo.gcreate.zerosecondthinking.app.DayRange;
import jp.jalvivo.gcreate.zerosecondthinking.app.DaoApplication;
import jp.jalvivo.gcreate.zerosecondthinking.app.ExecutionRecord;
import jp.jalvivo.gcreate.zerosecondthinking.app.ZerosecondDao;

public class RecordStore {

	public static long insert(Context context, ExecutionRecord record) {
		return getDao(context).insert(record);
	}

	public static void update(Context context, ExecutionRecord record) {
		ZerosecondDao dao = getDao(context);
		dao.update(record);
	}

	public static void addCount(Context context, Date executeDate, int count) {
		ExecutionRecord record = findByDate(context, executeDate);
		// An existing day's count is replaced by the given count.
		if (null != record) {
			record.setExecuteCount(count);
			update(context, record);
		} else {
			// Otherwise a new record is created with the current row count plus one (4 rows give
			// 5) and the given count.
			insert(context, new ExecutionRecord(countRecords(context) + 1, executeDate, count));
		}
	}

	/**
	 * Returns 0 when no row falls on that day, so a missing day and a stored zero read the same.
	 */
	public static int getCount(Context context, Date executeDate) {
		ExecutionRecord record = findByDate(context, executeDate);
		if (null == record) {
			return 0;
		}
		return record.getExecuteCount();
	}

	public static long countRecords(Context context) {
		return getDao(context).count();
	}

	public static ExecutionRecord getFirstRecord(Context context) {
		ZerosecondDao dao = getDao(context);
		// With limit(1), unique() returns the earliest row, or null when the table is empty.
		return dao.queryBuilder().orderAsc(ZerosecondDao.Properties.ExecuteDate).limit(1).unique();
	}

	/**
	 * 指定日付のレコードを取得する
	 */
	public static ExecutionRecord findByDate(Context context, Date date) {
		DayRange day = new DayRange(date);
		// limit(1) means unique() returns one row even when several timestamps fall inside the
		// same day.
		return getDao(context).queryBuilder().where(ZerosecondDao.Properties.ExecuteDate.between(day.getStart(), day.getEnd())).limit(1).unique();
	}

	public static List<ExecutionRecord> getAllRecords(Context context) {
		return getDao(context).loadAll();
	}

	private static ZerosecondDao getDao(Context context) {
		return ((DaoApplication) context.getApplicationContext()).getDaoSession().getZerosecondDao();
	}

}
