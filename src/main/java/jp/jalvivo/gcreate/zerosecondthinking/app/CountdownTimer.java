/*
 * Runs one 60-second countdown on a background HandlerThread and reports it to a single listener
 * on the main thread. start clears the per-band flags and posts the countdown loop to the worker
 * handler; the loop busy-polls the clock and, about every 100 ms, picks a tick action by the time
 * remaining and posts it to the listener. Reaching the deadline ends in onFinished, while cancel
 * interrupts the worker so the loop ends in onTimeout. The running flag and the listener are read
 * on both threads.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import jp.jalvivo.gcreate.zerosecondthinking.app.action.Action;
import jp.jalvivo.gcreate.zerosecondthinking.app.action.BeepAction;
import jp.jalvivo.gcreate.zerosecondthinking.app.action.ChimeAction;
import jp.jalvivo.gcreate.zerosecondthinking.app.action.ClickAction;
import jp.jalvivo.gcreate.zerosecondthinking.app.action.LongBeepAction;
import jp.jalvivo.gcreate.zerosecondthinking.app.action.PulseAction;
import jp.jalvivo.gcreate.zerosecondthinking.app.action.ShortBeepAction;
import jp.jalvivo.gcreate.zerosecondthinking.app.action.SilentAction;
import jp.jalvivo.gcreate.zerosecondthinking.app.action.TapAction;

/**
 * 60-second countdown running on a background thread.
 */
public class CountdownTimer {
    public static final String TAG = CountdownTimer.class.getSimpleName();

    /**
     * Built when the class loads, so the worker thread is started then and kept for the life of
     * the process.
     */
    private static final CountdownTimer instance = new CountdownTimer();

    public static CountdownTimer getInstance() {
        return instance;
    }

    private boolean running;

    /**
     * Volatile because the worker's wait loop reads it while the main thread sets or clears it.
     */
    private volatile CountdownListener listener;

    private final int slotUnder1s = 0;
    private final int slot1To2s = 1;
    private final int slot2To3s = 2;
    private final int slot3To4s = 3;
    private final int slot4To5s = 4;
    private final int slot5To10s = 5;
    private final int slot10To30s = 6;

    /**
     * タイマーをスレッドで動かすための定義
     */
    private HandlerThread thread;
    private Handler workerHandler;
    private Handler mainHandler;

    /**
     * Runs on the worker when a finish reached the main thread with no listener attached: it spins
     * for up to 5 s and, once a listener appears, calls finishCountdown again so onFinished can
     * still arrive; if none appears in time the finish is not delivered.
     */
    private final Runnable waitForListenerRunnable = new Runnable() {
        @Override
        public void run() {
            long waitPeriod = TimeUnit.SECONDS.toMillis(5);
            long deadline = System.currentTimeMillis() + waitPeriod;
            while(System.currentTimeMillis() < deadline) {
                if (listener != null) {
                    finishCountdown();
                    break;
                }
            }
        }
    };

    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long startedTime = System.currentTimeMillis();
                long deadline = startedTime + TimeUnit.SECONDS.toMillis(60);

                // notify start
                running = true;

                long lastNotifyTime = startedTime;
                // Seeded with the deadline only so the loop is entered; the first pass replaces it
                // with deadline minus now.
                long remaining = deadline;
                while(remaining > 0) {
                    // Polled on each pass because the loop never sleeps; the interrupt sent by
                    // cancel is seen here and turns into the timeout path.
                    if (Thread.interrupted()) {
                        // canceled
                        throw new InterruptedException("timer is canceled.");
                    }

                    long now = System.currentTimeMillis();
                    remaining = deadline - now;

                    // Ticks need more than 100 ms between them: with lastNotifyTime at 1000, a
                    // pass at 1100 sends nothing and the first pass at 1101 or later sends one.
                    if (now - lastNotifyTime > 100) {
                        dispatchTick(remaining);
                        lastNotifyTime = now;
                    }
                }

                long endedTime = System.currentTimeMillis();
                long lapTime = endedTime - startedTime;
                // How far the run overshot 60 s; a lapTime of 60003 logs 3.
                long interval = lapTime - TimeUnit.SECONDS.toMillis(60);

                Timber.d("timer test startedTime: %d", startedTime);
                Timber.d("timer test endedTime  : %d", endedTime);
                Timber.d("timer test lapTime    : %d", lapTime);
                Timber.d("timer test tolerance  : %d", interval);

                // notify completion.
                finishCountdown();

            } catch (InterruptedException e) {
                notifyTimeout();
            }
        }
    };

    private CountdownTimer() {
        this.thread = new HandlerThread("countdown_thread");
        this.thread.start();
        this.workerHandler = new Handler(this.thread.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void start() {
        this.running = true;
        // Cleared before posting so each band can fire once in the new run.
        resetTickFlags();
        this.workerHandler.post(this.countdownRunnable);
    }

    /**
     * Does nothing unless a run is marked active; otherwise the interrupt is sent to the worker
     * thread running the loop.
     */
    public void cancel() {
        if (!this.running) return;
        this.running = false;
        this.thread.interrupt();
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    private synchronized void postToMain(Runnable r) {
        if (this.mainHandler != null) {
            this.mainHandler.post(r);
        }
    }

    private boolean[] tickFired = new boolean[7];

    /**
     * Bands are tested from smallest upwards, and each fires only on the first tick whose
     * remaining time falls inside it; later ticks fall through to bands already fired and end as
     * SilentAction. The first tick under 30 s, say 25000 ms, fails every test up to 10 s and
     * passes the 30 s one, giving PulseAction; at 24900 ms that flag is set, so a SilentAction is
     * sent.
     */
    private void dispatchTick(long remainingTime) {
        Action action;
        if (remainingTime < TimeUnit.SECONDS.toMillis(1) && !tickFired[slotUnder1s]) {
            action = new BeepAction(remainingTime);
            tickFired[slotUnder1s] = true;
        } else if (remainingTime < TimeUnit.SECONDS.toMillis(2) && !tickFired[slot1To2s]) {
            action = new ClickAction(remainingTime);
            tickFired[slot1To2s] = true;
        } else if (remainingTime < TimeUnit.SECONDS.toMillis(3) && !tickFired[slot2To3s]) {
            action = new ShortBeepAction(remainingTime);
            tickFired[slot2To3s] = true;
        } else if (remainingTime < TimeUnit.SECONDS.toMillis(4) && !tickFired[slot3To4s]) {
            action = new LongBeepAction(remainingTime);
            tickFired[slot3To4s] = true;
        } else if (remainingTime < TimeUnit.SECONDS.toMillis(5) && !tickFired[slot4To5s]) {
            action = new TapAction(remainingTime);
            tickFired[slot4To5s] = true;
        } else if (remainingTime < TimeUnit.SECONDS.toMillis(10) && !tickFired[slot5To10s]) {
            action = new ChimeAction(remainingTime);
            tickFired[slot5To10s] = true;
        } else if (remainingTime < TimeUnit.SECONDS.toMillis(30) && !tickFired[slot10To30s]) {
            action = new PulseAction(remainingTime);
            tickFired[slot10To30s] = true;
        } else {
            action = new SilentAction(remainingTime);
        }

        final Action tickAction = action;
        postToMain(new Runnable() {
            @Override
            public void run() {
                // Checked at delivery so ticks still queued after a cancel or finish are dropped.
                if (listener != null && running) {
                    listener.onTick(tickAction);
                }
            }
        });
    }

    private void finishCountdown() {
        this.running = false;
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinished();
                } else {
                    // With no listener, waiting is handed to the worker instead of losing the
                    // finish.
                    workerHandler.post(waitForListenerRunnable);
                }
            }
        });
    }

    private void notifyTimeout() {
        this.running = false;
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        });
    }

    private void resetTickFlags() {
        for(int i = 0; i < this.tickFired.length; i++) {
            this.tickFired[i] = false;
        }
    }

    public interface CountdownListener {
        void onTick(Action action);
        void onTimeout();
        void onFinished();
    }

}
