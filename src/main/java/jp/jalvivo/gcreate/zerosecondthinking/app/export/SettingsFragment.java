/*
 * Edits the stored volume, vibration and sound-type settings through a Settings object made per
 * view. onResume reads volume and vibration into fields and pushes them and the sound type into
 * the seek bar, toggle and radio buttons; user changes then only update the fields, which onPause
 * writes back, while the sound type is written as soon as a radio button is checked. The test
 * button plays SoundPlayer's end sound at the current field volume, so it reflects unsaved
 * changes. SoundPlayer sounds load in onCreateView and are released in onDestroyView; a SoundPool
 * is created in each onResume and released in the matching onPause.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.export;

import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import jp.jalvivo.gcreate.zerosecondthinking.app.R;
import jp.jalvivo.gcreate.zerosecondthinking.app.SoundPlayer;
import jp.jalvivo.gcreate.zerosecondthinking.app.SoundPoolFactory;
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.AnalyticsHelper;
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.Settings;

import timber.log.Timber;

/**
 * 設定のフラグメント
 */
public class SettingsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private final String title = "Settings";
    TextView volumeText;
    SeekBar volumeBar;
    Button testButton;
    ToggleButton vibrationToggle;
    RadioGroup seTypeGroup;
    RadioButton voiceRadio;
    RadioButton seRadio;

    private Settings settings;
    private boolean vibrate;
    private SoundPool soundPool;
    private int soundId;
    /**
     * Holds volume and vibration edits between onResume and onPause; only saveSettings persists
     * them.
     */
    private float volume;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.content_option, container, false);

        volumeText = root.findViewById(R.id.textVolume);
        volumeBar = root.findViewById(R.id.seekVolume);
        testButton = root.findViewById(R.id.buttonVoiceTest);
        vibrationToggle = root.findViewById(R.id.toggleVibration);
        seTypeGroup = root.findViewById(R.id.select_se_type);
        voiceRadio = root.findViewById(R.id.se_type_voice);
        seRadio = root.findViewById(R.id.se_type_se);

        // Created per view and released in onDestroyView, so it is only usable between those two
        // calls.
        settings = new Settings(getActivity());

        // テストボタンがタップされたら音を鳴らす
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == testButton) {
                    SoundPlayer.getInstance().playEndSound(volume);
                }
            }
        });

        // バイブレーション有無の設定
        vibrationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the field changes here; the value is stored when onPause calls
                // saveSettings.
                vibrate = isChecked;
            }
        });

        // 音声とSEの選択
        seTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                Timber.d("radio group changed: %d", checkedId);
                switch (checkedId) {
                    case R.id.se_type_voice:
                        // 0 means voice and 1 means sound effect; onResume() reads it back and
                        // treats any non-zero value as sound effect.
                        settings.setSeType(0);
                        break;
                    case R.id.se_type_se:
                        settings.setSeType(1);
                        break;
                }
            }
        });

        // サウンドの読み込み
        SoundPlayer.getInstance().loadSoundResources();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        settings.release();

        // Pairs with loadSoundResources in onCreateView, not with the pool made in onResume.
        SoundPlayer.getInstance().release();
    }


    // 設定の読み込み
    private void loadSettings() {
        vibrate = settings.isVibration();
        volume = settings.getVolume();
    }

    // 設定の保存
    private void saveSettings() {
        settings.setVibration(vibrate);
        settings.setVolume(volume);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.setScreenName(getActivity(), "Settings");

        // 音量設定
        volumeBar.setOnSeekBarChangeListener(this);

        // Must run before showVolume and setProgress below, since both read the volume field.
        loadSettings();

        soundPool = SoundPoolFactory.createSoundPool();

        soundId = soundPool.load(getActivity(), R.raw.test, 1);

        showVolume(volume);

        // The cast truncates, e.g. a stored 0.355 gives progress 35.
        int progress = (int) (volume * 100f);
        volumeBar.setProgress(progress);


        // setChecked fires the toggle's listener, which sets vibrate to the same value it already
        // holds.
        vibrationToggle.setChecked(vibrate);

        // SE Type
        int seType = settings.getSeType();
        if (seType == 0) {
            // Checking a radio button fires the group's listener, which writes the same sound type
            // back to settings.
            voiceRadio.setChecked(true);
        } else {
            seRadio.setChecked(true);
        }
    }

    @Override
    public void onPause() {
        // The listener is detached while paused, settings are saved only here, and the pool
        // created in onResume() is released.
        super.onPause();

        // 音量設定
        volumeBar.setOnSeekBarChangeListener(null);

        // 設定の保存
        saveSettings();

        // サウンドプールのリリース
        soundPool.release();
    }

    private void showVolume(float volume) {

        // Same truncating conversion as in onResume, e.g. 0.5 shows as 50.
        int percentage = (int) (volume * 100);
        volumeText.setText(getString(R.string.optionActivity_volume, percentage));

    }

    // 音量変更リスナ
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change volume; the setProgress call in onResume() is ignored here.
        if (fromUser) {
            // Progress 75 becomes 0.75; the value is stored only when onPause runs.
            volume = ((float) progress) / 100f;
            showVolume(volume);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
