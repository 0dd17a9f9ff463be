/*
 * Holds a time in milliseconds for getTime and, when played, calls the shared SoundPlayer's
 * play3Seconds at the given volume; the context argument goes unused.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.action;

import android.content.Context;

import jp.jalvivo.gcreate.zerosecondthinking.app.SoundPlayer;

public class ShortBeepAction implements Action {
    private long time;

    public ShortBeepAction(long millisecond) {
        this.time = millisecond;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void play(Context context, float volume) {
        SoundPlayer.getInstance().play3Seconds(volume);
    }
}
