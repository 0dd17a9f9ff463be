/*
 * Builds the SoundPool used for countdown sounds, routed to the alarm stream with at most 10
 * streams at once.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundPoolFactory {

    @SuppressWarnings("deprecation")
    public static SoundPool createSoundPool() {
        // SoundPool.Builder and AudioAttributes exist only from Lollipop, so older systems use the
        // deprecated constructor, which takes the stream type directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes.Builder attributeBuilder = new AudioAttributes.Builder();
            attributeBuilder
                    .setLegacyStreamType(AudioManager.STREAM_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_ALARM);

            SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
            soundPoolBuilder
                    .setAudioAttributes(attributeBuilder.build())
                    .setMaxStreams(10);
            return soundPoolBuilder.build();
        } else {
            return new SoundPool(10, AudioManager.STREAM_ALARM, 0);
        }
    }

}
