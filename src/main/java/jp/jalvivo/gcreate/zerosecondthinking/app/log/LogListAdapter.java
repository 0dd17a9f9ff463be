/*
 * ArrayAdapter that draws one row per day of log history: a date label, red when the item is
 * highlighted and black otherwise, and a CountBarView filled with the day's count against
 * maxCount. Rows are reused through a ViewHolder kept in each row view's tag. maxCount can only
 * grow through setMaxCount, and rows drawn before a larger maximum is set keep the old scale until
 * they are bound again.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.log;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jp.jalvivo.gcreate.zerosecondthinking.app.CountBarView;
import jp.jalvivo.gcreate.zerosecondthinking.app.DaysFormatter;
import jp.jalvivo.gcreate.zerosecondthinking.app.R;

/**
 * ログ表示用のデータを管理するAdapter
 */
public class LogListAdapter extends ArrayAdapter<LogListAdapter.LogItem> {

	/**
	 * レイアウトinflater
	 */
	private LayoutInflater inflater;

	/**
	 * バーグラフの最大値
	 */
	private int maxCount = 0;

	/**
	 * getView inflates list_loglist itself and never reads the resource id passed to ArrayAdapter.
	 */
	public LogListAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		initInflater(context);
	}

	public LogListAdapter(Context context) {
		this(context, 0);
	}

	/**
	 * バーグラフの最大値を設定する。<br />
	 * 設定値以下の値は受け付けられない。
	 * 
	 * @param max 新しい最大値
	 */
	public void setMaxCount(int max) {
		// Values equal to or below the current maximum are ignored: setting 10 and then 5 keeps
		// 10, starting from 0.
		if (max > maxCount) {
			maxCount = max;
		}
	}

	/**
	 * Inflaterをセットアップする。
	 * 
	 * @param context Inflaterの生成に使用するコンテキスト
	 */
	private void initInflater(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/* (非 Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.list_loglist, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// A reused row carries the holder that was set when it was inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		LogItem item = getItem(position);
		viewHolder.dateView.setText(DaysFormatter.formatDays(convertView.getContext(), item.getDay()));
		// Both branches set a color because a reused row may still show the previous item's color.
		if (item.getHighlighted()) {
			viewHolder.dateView.setTextColor(Color.RED);
		} else {
			viewHolder.dateView.setTextColor(Color.BLACK);
		}
		// Every row uses the same adapter-wide maxCount, so all bars share one scale.
		viewHolder.countBar.setProgress(item.getCount(), maxCount);

		return convertView;
	}

	public static class LogItem {

		private final int day;
		private final boolean highlighted;
		private final int count;

		public LogItem(int day, boolean highlighted, int count) {
			this.day = day;
			this.highlighted = highlighted;
			this.count = count;
		}

		public int getDay() {
			return this.day;
		}

		public boolean getHighlighted() {
			return this.highlighted;
		}

		public int getCount() {
			return this.count;
		}
	}

	/**
	 * ログ履歴1項目を表すViewから各Viewへのアクセスを保持するクラス<br />
	 * layout/list_loglist.xmlに対応している。
	 */
	static class ViewHolder {

		/**
		 * 日付
		 */
		TextView dateView;

		/**
		 * 実行回数
		 */
		CountBarView countBar;

		/**
		 * Constructor
		 * 
		 * @param itemView 対応するView
		 */
		public ViewHolder(View itemView) {
			// IDs must match layout/list_loglist.xml, or the assignments throw
			// ClassCastException or leave the fields null.
			dateView = itemView.findViewById(R.id.list_date);
			countBar = itemView.findViewById(R.id.list_count);
		}
	}
}
