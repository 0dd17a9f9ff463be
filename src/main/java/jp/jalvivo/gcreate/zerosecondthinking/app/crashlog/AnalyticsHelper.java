package jp.jalvivo.gcreate.zerosecondthinking.app.crashlog;

import android.content.Context;

import com.google.android.gms.analytics.f;
import com.google.android.gms.analytics.h;

import jp.jalvivo.gcreate.zerosecondthinking.app.DaoApplication;

public class AnalyticsHelper {

	/**
	 * 画面名をセットする。<br>
	 * 名前が同じ場合はセットしない。
	 */
	public static void setScreenName(Context context, String name) {
		// The application context must be a DaoApplication, or this cast throws
		// ClassCastException.
		DaoApplication applicationContext = (DaoApplication) context.getApplicationContext();
		h tracker = applicationContext.getTracker();
		// name must be non-null. Returns early when it equals the tracker's "&cd" value, so
		// repeated calls send nothing.
		if (name.equals(tracker.a("&cd"))) {
			return;
		}

		tracker.b(name);
		tracker.a(new f.b().a());
	}
}
