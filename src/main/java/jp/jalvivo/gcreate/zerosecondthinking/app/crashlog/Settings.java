/*
 * Reads and writes the sound volume, vibration flag and sound-effect type in the app's default
 * SharedPreferences. Each setter persists with apply(), which updates the in-memory values at once
 * and writes to disk later. After release() drops the preferences reference, any getter or setter
 * throws NullPointerException.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.crashlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 設定値を操作するクラスです。参照はプリファレンスの値を参照し、設定値の更新は即時にプリファレンスに反映されます。
 */
public class Settings {

	private SharedPreferences prefs;

	public Settings(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public void release() {
		this.prefs = null;
	}

	/**
	 * 音量設定を変更する。
	 * 
	 * @param volume 新しい音量
	 */
	public void setVolume(float volume) {
		prefs.edit().putFloat("optionVolume", volume).apply();
	}

	/**
	 * 音量設定を取得する。
	 */
	public float getVolume() {
		return prefs.getFloat("optionVolume", 0.5f);
	}


	/**
	 * 振動するかどうかの設定を反映する。
	 * 
	 * @param vibration 振動するかどうか
	 */
	public void setVibration(boolean vibration) {
		prefs.edit().putBoolean("optionVibration", vibration).apply();
	}

	/**
	 * 振動するかどうかの設定を取得する。
	 */
	public boolean isVibration() {
		return prefs.getBoolean("optionVibration", true);
	}

	/**
	 * SEの設定を反映する。
	 * 設定する値のバリデーションは行われない点注意。
	 * @param seType
	 */
	public void setSeType(int seType) {
		prefs.edit().putInt("option_se_type", seType).apply();
	}

	/**
	 * SEの設定を取得する。
	 */
	public int getSeType() {
		// A stored value above 0 reads back as 1, so a stored 3 gives 1; zero and negatives pass
		// through unchanged.
		int seType = prefs.getInt("option_se_type", 0);
		if (seType > 0) {
			seType = 1;
		}
		return seType;
	}
}
