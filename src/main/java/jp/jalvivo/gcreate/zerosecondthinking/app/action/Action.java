/*
 * Contract for a timed step: a time from getTime, plus sound playback at a volume.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.action;

import android.content.Context;

public interface Action {
    long getTime();

    void play(Context context, float volume);
}
