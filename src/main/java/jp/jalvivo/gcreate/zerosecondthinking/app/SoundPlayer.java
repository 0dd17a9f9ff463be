/*
 * Holds one SoundPool of countdown sounds for the app and plays them at a given volume. Callers
 * must call init with a context, then loadSoundResources, before any play; release frees the pool,
 * and a later loadSoundResources builds a new one. Each play picks one of two sound sets, voice
 * clips or a tick clip with its own end clip, by the SE type read from Settings at play time.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app;

import android.content.Context;
import android.media.SoundPool;

import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.Settings;

public class SoundPlayer {

    private static SoundPlayer instance;

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    private Context context;

    /**
     * Index 0 holds the 30 s clip down through 7 for 0 s, and 8 the end clip; the play helpers use
     * the same indices.
     */
    private int[] soundIds = new int[9];
    private int[] tickSoundIds = new int[9];
    private SoundPool soundPool;

    private Settings soundSettings;

    private SoundPlayer() {}

    public void init(Context context) {
        // Keeps the application context so the singleton does not hold on to a passed-in activity.
        this.context = context.getApplicationContext();
        this.soundSettings = new Settings(this.context);
    }

    public void loadSoundResources() {
        if (this.context == null) {
            throw new IllegalStateException("must call init() before loadSoundResources.");
        }

        this.soundPool = SoundPoolFactory.createSoundPool();

        this.soundIds[0 ] = this.soundPool.load(this.context, R.raw.s30, 1);
        this.soundIds[1] = this.soundPool.load(this.context, R.raw.s10, 1);
        this.soundIds[2] = this.soundPool.load(this.context, R.raw.s5, 1);
        this.soundIds[3] = this.soundPool.load(this.context, R.raw.s4, 1);
        this.soundIds[4] = this.soundPool.load(this.context, R.raw.s3, 1);
        this.soundIds[5] = this.soundPool.load(this.context, R.raw.s2, 1);
        this.soundIds[6] = this.soundPool.load(this.context, R.raw.s1, 1);
        this.soundIds[7] = this.soundPool.load(this.context, R.raw.s0, 1);
        this.soundIds[8] = this.soundPool.load(this.context, R.raw.send, 1);

        this.tickSoundIds[0] = this.soundPool.load(this.context, R.raw.se_tick, 1);
        // Index 8 gets its own end sound; indices 1–7 reuse the tick loaded at index 0, so every
        // countdown point plays the same tick.
        this.tickSoundIds[8] = this.soundPool.load(this.context, R.raw.se_end, 1);
        this.tickSoundIds[7] = this.tickSoundIds[0];
        this.tickSoundIds[6] = this.tickSoundIds[0];
        this.tickSoundIds[5] = this.tickSoundIds[0];
        this.tickSoundIds[4] = this.tickSoundIds[0];
        this.tickSoundIds[3] = this.tickSoundIds[0];
        this.tickSoundIds[2] = this.tickSoundIds[0];
        this.tickSoundIds[1] = this.tickSoundIds[0];
    }

    public void release() {
        this.soundPool.release();
    }

    private void play(int i, float volume) {
        // SE type 0 plays the voice sounds, any other type the tick sounds
        if (this.soundSettings.getSeType() == 0) {
            // Both channels take the same volume, with priority 1, no loop and normal speed.
            this.soundPool.play(this.soundIds[i], volume, volume, 1, 0, 1.0f);
        } else {
            this.soundPool.play(this.tickSoundIds[i], volume, volume, 1, 0, 1.0f);
        }
    }

    public void playEndSound(float volume) {
        play(8, volume);
    }

    public void play30Seconds(float volueme) { play(0, volueme); }
    public void play10Seconds(float volueme) { play(1, volueme); }
    public void play5Seconds(float volueme) { play(2, volueme); }
    public void play4Seconds(float volueme) { play(3, volueme); }
    public void play3Seconds(float volueme) { play(4, volueme); }
    public void play2Seconds(float volueme) { play(5, volueme); }
    public void play1Second(float volueme) { play(6, volueme); }

}
