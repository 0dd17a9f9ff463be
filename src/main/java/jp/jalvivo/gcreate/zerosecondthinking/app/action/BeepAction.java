/*
 * Holds a time in milliseconds for getTime and, when played, calls the shared SoundPlayer's
 * play1Second at the given volume; the context argument goes unused.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.action;

import android.content.Context;

import jp.jalvivo.gcreate.zerosecondthinking.app.SoundPlayer;

public class BeepAction implements Action {

    private long time;

    public BeepAction(long millisecond) {
        this.time = millisecond;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void play(Context context, float volume) {
        SoundPlayer.getInstance().play1Second(volume);
    }
}
