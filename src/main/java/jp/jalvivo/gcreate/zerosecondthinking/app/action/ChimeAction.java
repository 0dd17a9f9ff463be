/*
 * Holds a time in milliseconds for getTime and plays the shared SoundPlayer's play10Seconds sound
 * at the given volume; the time field is protected so subclasses can read it.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.action;

import android.content.Context;

import jp.jalvivo.gcreate.zerosecondthinking.app.SoundPlayer;

public class ChimeAction implements Action {
    protected long time;

    public ChimeAction (long millis) {
        this.time = millis;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void play(Context context, float volume) {
        SoundPlayer.getInstance().play10Seconds(volume);
    }
}
