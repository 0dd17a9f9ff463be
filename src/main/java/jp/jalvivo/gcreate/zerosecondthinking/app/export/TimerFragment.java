/*
 * Drives the timer screen around the shared CountdownTimer. A tap on the circle button starts or
 * cancels it, and while resumed this fragment is its listener: each tick draws progress from the
 * tick's Action and plays it when volume is above 0, and finishing plays the end sound, vibrates
 * for 1.5 seconds, adds one to the count and resets the button. The plus and minus buttons also
 * change that count, which is shown and stored through RecordStore under the date set by
 * updateDate. onResume loads the date, count, vibration and volume settings and sounds, sets
 * keep-screen-on and takes the listener; onPause undoes these but does not stop a running
 * countdown.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.export;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import jp.gcreate.library.widget.circlebarbutton.CircleBarButton;
import jp.jalvivo.gcreate.zerosecondthinking.app.CountdownTimer;
import jp.jalvivo.gcreate.zerosecondthinking.app.R;
import jp.jalvivo.gcreate.zerosecondthinking.app.SoundPlayer;
import jp.jalvivo.gcreate.zerosecondthinking.app.action.Action;
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.AnalyticsHelper;
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.RecordStore;
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.Settings;

/**
 * タイマーのフラグメント
 */
public class TimerFragment extends Fragment implements CountdownTimer.CountdownListener {

    /**
     * 60,000 ms: the span that updateProgress maps to a full 360 degrees.
     */
    private static final long ONE_MINUTE_MILLIS = TimeUnit.SECONDS.toMillis(60);

    public CircleBarButton circleButton;
    public TextView dateText;
    public TextView countText;

    /**
     * Count for the date held in calendar; loaded in onResume, floored at 0 by decrement and
     * unbounded upward.
     */
    private int count;
    private Vibrator vibrator;
    private Calendar calendar;
    private boolean vibrationEnabled;
    private float volume;
    private Settings settingsStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.content_main, container, false);

        circleButton = root.findViewById(R.id.circle_bar_button);
        dateText = root.findViewById(R.id.date);
        countText = root.findViewById(R.id.textViewCount);

        AdFragment adFragment = AdFragment.newInstance("YOUR_AD_UNIT_ID_TIMER");
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_ads, adFragment).commit();

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        settingsStore = new Settings(getActivity());
        calendar = new GregorianCalendar();

        root.findViewById(R.id.buttonPlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increment();
            }
        });

        root.findViewById(R.id.buttonMinus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decrement();

            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With vibrator cleared, any later vibrate call does nothing.
        vibrator = null;
        settingsStore.release();
    }

     // タイマーの開始/停止(ボタンがタップされた時)
    public void toggleTimer() {
        vibrate(50L);
        if (CountdownTimer.getInstance().isRunning()) {
            // The button is not reset here; it returns to the start face only through reset, which
            // the listener callbacks call.
            CountdownTimer.getInstance().cancel();
        } else {
            showCancelButton();
            CountdownTimer.getInstance().start();
        }
    }

    // 時間経過or停止時にボタンを初期状態にする
    public void reset() {

        circleButton.a();
        showStartButton();
    }

    public void increment() {
        vibrate(50L);
        count++;
        saveCount(count);
    }

    public void decrement() {
        vibrate(50L);
        count--;
        // From 0, count-- gives -1, this resets it to 0, and 0 is saved again.
        count = count > 0 ? count : 0;
        saveCount(count);
    }

    // 日付表示を更新
    private void updateDate() {
        Date today = new Date();
        calendar.setTime(today);
        // Calendar.MONTH counts from 0, so it indexes the month names directly, e.g. March gives
        // index 2.
        dateText.setText(
                getString(R.string.display_date,
                        calendar.get(Calendar.YEAR),
                        getResources().getStringArray(R.array.log_months)[calendar.get(Calendar.MONTH)],
                        calendar.get(Calendar.DAY_OF_MONTH)));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onResume() {
        super.onResume();

        // スリープ無効化
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // ボタンにリスナをセット
        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTimer();
            }
        });


        // 保存されている回数をロードする
        updateDate();
        // Reads the count for the date updateDate just set, so updateDate must run first.
        count = RecordStore.getCount(getActivity(), calendar.getTime());
        countText.setText(Integer.toString(count));

        // 設定をロード
        vibrationEnabled = settingsStore.isVibration();
        volume = settingsStore.getVolume();

        // 音声読み込み
        SoundPlayer.getInstance().loadSoundResources();

        CountdownTimer.getInstance().setListener(this);
        // A countdown still running from before a pause keeps the cancel face; otherwise the
        // button is put back to start.
        if (CountdownTimer.getInstance().isRunning()) {
            showCancelButton();
        } else {
            reset();
        }

        AnalyticsHelper.setScreenName(getActivity(), "Timer");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes the keep-screen-on flag added in onResume(), so the screen only stays on while this
        // fragment is resumed.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        circleButton.setOnClickListener(null);

        // 音声リソースのリリース
        SoundPlayer.getInstance().release();

        // Sounds are released on every pause and loaded again in onResume(); the listener is set again
        // there too.
        CountdownTimer.getInstance().clearListener();
    }

    public void updateProgress(long remainingTime) {

        // Long math before the float conversion drops fractions: 30,000 ms left gives 30000 * 360
        // / 60000 = 180, 100 ms gives 0, and two minutes gives 720.
        float degrees = remainingTime * 360L / ONE_MINUTE_MILLIS;
        if (degrees < 0) {
            degrees = 0;
        }

        circleButton.a(degrees);
    }

    private void showStartButton() {
        circleButton.setText(getString(R.string.button_start));
        circleButton.setBackground(R.drawable.button_start);
    }

    private void showCancelButton() {
        circleButton.setText(getString(R.string.button_cancel));
        circleButton.setBackground(R.drawable.button_reset);
    }

    // 回数を表示して保存する
    @SuppressLint("SetTextI18n")
    private void saveCount(int count) {
        countText.setText(Integer.toString(count));
        // Keyed by calendar's time, which only updateDate sets in onResume(); a session that runs past
        // midnight keeps the earlier date.
        RecordStore.addCount(getActivity(), calendar.getTime(), count);
    }


    public void vibrate(final long millisecond) {
        // vibrator is null after onDestroyView(), and vibrationEnabled is loaded in onResume().
        if (vibrator != null && vibrationEnabled) {
            vibrator.vibrate(millisecond);
        }
    }

    /**
     * 進捗の通知
     */
    @Override
    public void onTick(Action action) {
        // The action's time is drawn as the remaining time.
        updateProgress(action.getTime());
        // At volume 0 the sound is skipped but progress still updates.
        if (volume > 0) {
            action.play(getActivity(), volume);
        }
    }

    /**
     * 時間経過
     */
    @Override
    public void onFinished() {
        if (volume > 0) {
            SoundPlayer.getInstance().playEndSound(volume);
        }

        // バイブレーションさせる
        vibrate(1500L);

        // Same count and save path as increment, without the short vibration.
        count += 1;
        saveCount(count);


        // ボタンを初期状態に戻す
        reset();
    }

    /**
     * キャンセルの通知
     */
    @Override
    public void onTimeout() {
        // Only the button is reset; the count is not changed.
        reset();
    }
}
