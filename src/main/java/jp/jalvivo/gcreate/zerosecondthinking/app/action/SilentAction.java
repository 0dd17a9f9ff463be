/*
 * Carries only a millisecond time for getTime; play ignores both context and volume, so a tick
 * with this action updates progress silently.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.action;

import android.content.Context;

/**
 * この間はサウンドを鳴らさない
 */
public class SilentAction implements Action {

    private long time;

    public SilentAction(long millisecond) {
        this.time = millisecond;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void play(Context context, float volume) {
        // Do nothing
    }
}
