/*
 * Runs the countdown against Robolectric's paused clock: instrumenting the app's package sends its
 * time reads to ShadowSystem, so only runTo moves the time the timer thread sees. begin starts a
 * run and records startedAt. runTo then moves the clock so that a given number of milliseconds
 * remain of the 60-second run, and waits for the screen or listener to react. The singleton timer
 * is cancelled after each test, so a run cannot reach the next one.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;
import android.view.WindowManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import jp.gcreate.library.widget.circlebarbutton.CircleBarButton;
import jp.jalvivo.gcreate.zerosecondthinking.app.action.Action;
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.RecordStore;
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.Settings;

/**
 * The countdown on Robolectric's clock: with the app's package instrumented, the timer reads the
 * paused clock, which these tests move.
 */
@Config(instrumentedPackages = "jp.jalvivo.gcreate.zerosecondthinking.app")
public class TimerTest extends AppTestCase {

    /**
     * The paused clock just after a run was started; every runTo measures from it.
     */
    private long startedAt;

    @After
    public void cancelTimer() {
        CountdownTimer.getInstance().cancel();
    }

    @Test
    public void countdownMovesTheRingPlaysCuesAndCountsTheMinute() throws Exception {
        CircleBarButton button = view(R.id.circle_bar_button);
        // The timer screen keeps the screen on, and the flag is cleared once the activity pauses.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        begin(button::performClick);
        assertEquals("Cancel", text(R.id.circle_bar_button));
        // With 29,550 ms left, the ring must read exactly 177 degrees and the 30-second voice cue
        // must have played.
        runTo(29_550, () -> degrees(button) == 177f);
        assertTrue(sounds().wasResourcePlayed(R.raw.s30));
        // With 500 ms left, the one-second cue plays.
        runTo(500, () -> sounds().wasResourcePlayed(R.raw.s1));
        // A remaining time of -1,000 moves the clock a second past the end. Finishing plays send,
        // vibrates 1,500 ms, counts one run today and fills the ring to 360.
        runTo(-1_000, () -> text(R.id.circle_bar_button).equals("Start"));
        assertTrue(sounds().wasResourcePlayed(R.raw.send));
        assertEquals(1500L, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals("1", text(R.id.textViewCount));
        assertEquals(1, RecordStore.getCount(activity, new Date()));
        assertEquals(360f, degrees(button), 0f);

        // A second tap cancels the new run, and it ends at Start without adding to today's count.
        begin(button::performClick);
        button.performClick();
        await(() -> text(R.id.circle_bar_button).equals("Start"));
        assertEquals(1, RecordStore.getCount(activity, new Date()));

        controller.pause();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void cuesAndTheEndFollowTheSettings() throws Exception {
        Settings settings = new Settings(activity);
        // Cue type 1 plays se_tick where the voice type plays s30.
        settings.setSeType(1);
        CircleBarButton button = view(R.id.circle_bar_button);
        begin(button::performClick);
        runTo(29_550, () -> degrees(button) == 177f);
        assertTrue(sounds().wasResourcePlayed(R.raw.se_tick));
        assertFalse(sounds().wasResourcePlayed(R.raw.s30));
        button.performClick();
        await(() -> text(R.id.circle_bar_button).equals("Start"));

        settings.setVolume(0f);
        settings.setVibration(false);
        // Pause and resume let the screen pick up volume 0 and vibration off. Then no cue or end
        // sound plays, yet the run still counts.
        controller.pause().resume();
        begin(button::performClick);
        runTo(29_550, () -> degrees(button) == 177f);
        runTo(-1_000, () -> text(R.id.circle_bar_button).equals("Start"));
        assertFalse(sounds().wasResourcePlayed(R.raw.se_tick));
        assertFalse(sounds().wasResourcePlayed(R.raw.se_end));
        // Still the tap before vibration was turned off.
        assertEquals(50L, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(1, RecordStore.getCount(activity, new Date()));
    }

    @Test
    public void eachCueWindowFiresOnceAndACancelEndsAsTimeout() throws Exception {
        // The test's listener replaces the screen's, so events holds only what the timer itself
        // reports.
        controller.pause();
        List<String> events = new ArrayList<>();
        CountdownTimer timer = CountdownTimer.getInstance();
        timer.setListener(new CountdownTimer.CountdownListener() {
            @Override
            public void onTick(Action action) {
                events.add(action.getClass().getSimpleName());
            }

            @Override
            public void onTimeout() {
                events.add("timeout");
            }

            @Override
            public void onFinished() {
                events.add("finished");
            }
        });
        begin(timer::start);
        // Each step must bring exactly one more tick, so each cue window fires once, in the order
        // PulseAction, SilentAction, BeepAction, ClickAction.
        long[] remaining = {29_500, 29_300, 500, 300};
        for (int i = 0; i < remaining.length; i++) {
            int ticks = i + 1;
            runTo(remaining[i], () -> events.size() == ticks);
        }
        // A cancel ends the run through onTimeout, never onFinished.
        timer.cancel();
        await(() -> events.size() == 5);
        assertEquals(Arrays.asList("PulseAction", "SilentAction", "BeepAction", "ClickAction", "timeout"), events);
    }

    /**
     * Starts a run and gives the timer's thread time to read its start on the paused clock. A tap
     * moves that clock by a few milliseconds, so the run started at most at startedAt.
     */
    private void begin(Runnable start) throws InterruptedException {
        start.run();
        idle();
        // Real time for the timer thread; the paused clock does not move during the sleep.
        Thread.sleep(500);
        startedAt = ShadowSystem.currentTimeMillis();
    }

    private void runTo(long remainingMillis, Callable<Boolean> arrived) throws Exception {
        // Moves the clock to startedAt + 60,000 - remainingMillis. With startedAt 1,000,000 and
        // 500 ms left, the target is 1,059,500, so from 1,030,450 the clock advances 29,050 ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(startedAt + 60_000 - remainingMillis - ShadowSystem.currentTimeMillis()));
        await(arrived);
    }

    private static float degrees(CircleBarButton button) throws Exception {
        // The ring's angle is a private field read by reflection, boxed as a Float.
        return (Float) field(button, "degrees");
    }
}
