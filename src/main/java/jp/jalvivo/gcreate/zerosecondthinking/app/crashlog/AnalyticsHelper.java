/*
 * Sends a screen-view hit through the application's shared tracker, but skips it when the
 * tracker's current screen name already equals the given name.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.crashlog;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import jp.jalvivo.gcreate.zerosecondthinking.app.DaoApplication;

public class AnalyticsHelper {

	/**
	 * 画面名をセットする。<br>
	 * 名前が同じ場合はセットしない。
	 */
	public static void setScreenName(Context context, String name) {
		DaoApplication applicationContext = (DaoApplication) context.getApplicationContext();
		Tracker tracker = applicationContext.getTracker();
		// A null name throws NullPointerException here, and consecutive calls with one name send a
		// single hit.
		if (name.equals(tracker.get("&cd"))) {
			return;
		}

		tracker.setScreenName(name);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
