/*
 * Holds a time in milliseconds for getTime and, when played, calls the shared SoundPlayer's
 * play2Seconds at the given volume; the context argument goes unused.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.action;

import android.content.Context;

import jp.jalvivo.gcreate.zerosecondthinking.app.SoundPlayer;

public class ClickAction implements Action {

    private long time;

    public ClickAction(long millisecond) {
        this.time = millisecond;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void play(Context context, float volume) {
        SoundPlayer.getInstance().play2Seconds(volume);
    }
}
