/*
 * Base for Robolectric tests that build MainActivity through its full start, then reach whichever
 * fragment sits in R.id.contents_area to read and tap its views. Every helper that changes the UI
 * (select, click) drains the main looper afterwards, so posted fragment transactions and view
 * updates have run before a test asserts. await does the same in a loop for work on other threads,
 * and field and sounds read private state by reflection, so the audio cues can be checked on
 * Robolectric's SoundPool shadow.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import timber.log.Timber;

/**
 * Starts the app as it starts itself (the application from the manifest, then MainActivity) and
 * drives it through its own views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        // setup() takes the activity through create, start, resume and visible. The idle after it
        // runs whatever those steps posted to the main looper.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void uprootTrees() {
        // Timber's forest is static, so a tree planted by one test's app start would otherwise
        // still be planted in the next test.
        Timber.uprootAll();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a drawer item as the drawer's own menu does. */
    protected void select(int itemId) {
        // performIdentifierAction goes through the menu's own callback, so the activity's item
        // listener runs as it would for a real tap.
        activity.navigationView.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contents_area);
    }

    protected <T extends View> T view(int id) {
        // screen() must hold a fragment whose view has been created, or this throws a
        // NullPointerException.
        return screen().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Lets work on other threads post back to the main thread until the condition holds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 10 ms sleep give the condition about five seconds of wall time, plus
        // its own run time, before the test fails.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met");
    }

    protected static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the field must be declared
        // there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The pool that SoundPlayer plays its cues through. */
    protected static ShadowSoundPool sounds() throws Exception {
        return shadowOf((SoundPool) field(SoundPlayer.getInstance(), "soundPool"));
    }
}
