/*
 * Each test starts from the app that AppTestCase brings up and works one feature through its real
 * views: the drawer and back stack, today's counter, the monthly log, settings, the about screen,
 * CSV export, analytics, logging, banners and the record store. Results are read from outside the
 * views where possible. RecordStore gives saved counts, Robolectric shadows give vibration,
 * sounds, dialogs and started intents, and ShadowLog gives what the analytics, crash-log and ad
 * stubs write to android.util.Log. Work that runs off the main thread (the log list, export) is
 * waited for with await and never assumed done after one idle.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.AnalyticsHelper;
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.CrashlyticsTree;
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.RecordStore;
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.Settings;
import jp.jalvivo.gcreate.zerosecondthinking.app.export.AboutFragment;
import jp.jalvivo.gcreate.zerosecondthinking.app.export.AdFragment;
import jp.jalvivo.gcreate.zerosecondthinking.app.export.ExportFragment;
import jp.jalvivo.gcreate.zerosecondthinking.app.export.LogFragment;
import jp.jalvivo.gcreate.zerosecondthinking.app.export.SettingsFragment;
import jp.jalvivo.gcreate.zerosecondthinking.app.export.TimerFragment;
import jp.jalvivo.gcreate.zerosecondthinking.app.log.MonthPagerAdapter;
import timber.log.Timber;

/** One test for each of the app's jobs, run through the app as it joins itself. */
public class JobsTest extends AppTestCase {

    @Test
    public void startSetsUpServicesAndOpensTheTimer() throws Exception {
        DaoApplication app = (DaoApplication) activity.getApplication();
        // The database file exists and holds no records right after start, so each test begins
        // with an empty store.
        assertTrue(app.getDatabasePath("zero-db").exists());
        assertEquals(0, RecordStore.countRecords(app));
        assertNotNull(app.getTracker());
        // The crash-log tree must be the first one planted, since only index 0 is checked.
        assertTrue(Timber.forest().get(0) instanceof CrashlyticsTree);
        assertNotNull(sounds());
        assertTrue(screen() instanceof TimerFragment);
        assertEquals(R.id.action_timer, checkedItem());
    }

    @Test
    public void drawerSwapsScreensOnTheBackStackAndBackUndoesThem() {
        FragmentManager fragments = activity.getSupportFragmentManager();
        // items, screens and keys are parallel arrays. Selecting items[i] must show screens[i],
        // add back stack entry i named keys[i], and check that item. After the loop the stack
        // holds five entries, ending with timer.
        int[] items = {R.id.action_log, R.id.action_settings, R.id.menu_thisapp, R.id.action_export, R.id.action_timer};
        Class<?>[] screens = {LogFragment.class, SettingsFragment.class, AboutFragment.class, ExportFragment.class, TimerFragment.class};
        String[] keys = {"log", "setting", "thisapp", "export", "timer"};
        for (int i = 0; i < items.length; i++) {
            select(items[i]);
            assertTrue(screens[i].isInstance(screen()));
            assertEquals(keys[i], fragments.getBackStackEntryAt(i).getName());
            assertEquals(items[i], checkedItem());
        }
        // Selecting the timer again while it is showing must not add a sixth entry.
        select(R.id.action_timer);
        assertEquals(5, fragments.getBackStackEntryCount());

        // With the drawer open, back closes the drawer and pops nothing, so the count stays 5.
        activity.drawerLayout.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        settleDrawer();
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        assertEquals(5, fragments.getBackStackEntryCount());

        // Starts at index 3 (export) because popping entry 4 (timer) reveals export. Each further
        // pop reveals the entry below it, down to log at index 0, and the drawer check follows the
        // screen.
        for (int i = items.length - 2; i >= 0; i--) {
            activity.onBackPressed();
            idle();
            assertTrue(screens[i].isInstance(screen()));
            assertEquals(items[i], checkedItem());
        }
        // Popping entry 0 reveals the first TimerFragment, which was added at start and is not on
        // the back stack. A further back with the stack empty finishes the activity.
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof TimerFragment);
        assertEquals(R.id.action_timer, checkedItem());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void todaysCountIsReadChangedAndSaved() {
        Calendar today = new GregorianCalendar();
        // Calendar.MONTH is zero-based, so it indexes log_months directly, January at 0.
        String month = activity.getResources().getStringArray(R.array.log_months)[today.get(Calendar.MONTH)];
        assertEquals(activity.getString(R.string.display_date, today.get(Calendar.YEAR), month,
                today.get(Calendar.DAY_OF_MONTH)), text(R.id.date));

        // Minus at zero keeps the count at 0 but still creates today's record, so the store holds
        // one record with count 0.
        click(R.id.buttonMinus);
        assertEquals("0", text(R.id.textViewCount));
        assertEquals(1, RecordStore.countRecords(activity));
        assertEquals(0, RecordStore.getCount(activity, new Date()));

        click(R.id.buttonPlus);
        click(R.id.buttonPlus);
        assertEquals("2", text(R.id.textViewCount));
        assertEquals(2, RecordStore.getCount(activity, new Date()));
        // getMilliseconds is the last vibration's length, so each plus tap vibrates for 50 ms.
        assertEquals(50L, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());

        // Three minus taps from 2 end at 0, not -1: the count never goes below zero, on screen or
        // in the store.
        for (int i = 0; i < 3; i++) {
            click(R.id.buttonMinus);
        }
        assertEquals("0", text(R.id.textViewCount));
        assertEquals(0, RecordStore.getCount(activity, new Date()));

        // The count is written straight to the store, and the screen shows 7 only after pause and
        // resume. That proves the timer screen rereads today's count when it resumes.
        RecordStore.addCount(activity, new Date(), 7);
        controller.pause().resume();
        idle();
        assertEquals("7", text(R.id.textViewCount));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void logHasAPagePerMonthListingDaysNewestFirst() throws Exception {
        // One record two months back plus today's gives pages from the first record's month to
        // now: 3 pages, with the pager on the last, index 2, for the current month.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -2);
        RecordStore.insert(activity, new ExecutionRecord(null, first.getTime(), 3));
        RecordStore.addCount(activity, new Date(), 6);

        select(R.id.action_log);
        ViewPager pager = view(R.id.pager);
        MonthPagerAdapter pages = (MonthPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        assertEquals(2, pager.getCurrentItem());
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + " " + activity.getResources().getStringArray(R.array.log_months)[now.get(Calendar.MONTH)],
                pages.getPageTitle(2));

        // instantiateItem returns the page fragment for position 2, whose view holds the day list.
        Fragment page = (Fragment) pages.instantiateItem(pager, 2);
        ListView list = page.getView().findViewById(R.id.log_list);
        int today = now.get(Calendar.DATE);
        // The list fills off the main thread and ends with one row per day from the 1st up to
        // today.
        await(() -> list.getAdapter().getCount() == today);
        // Row i shows day today - i, newest first. On the 10th, for example, row 0 is day 10 and
        // row 9 is day 1.
        for (int i = 0; i < today; i++) {
            int day = today - i;
            View row = list.getAdapter().getView(i, null, list);
            TextView date = row.findViewById(R.id.list_date);
            assertEquals(DaysFormatter.formatDays(activity, day), date.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DATE, day);
            // The calendar stays in the current month with only the day changed, so its weekday
            // decides the colour: red for Sundays, black otherwise.
            boolean sunday = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
            assertEquals(sunday ? Color.RED : Color.BLACK, date.getCurrentTextColor());
            CountBarView bar = row.findViewById(R.id.list_count);
            // Only today carries a count (6), and every bar, empty ones too, holds a total of 6 in
            // its private field.
            assertEquals(day == today ? "6" : "0", bar.getText().toString());
            assertEquals(6, field(bar, "total"));
        }

        // Today's bar, laid out after the date column, fills its own width and its count shows on it.
        View row = list.getAdapter().getView(0, null, list);
        // The row gets an exact width of 480 and an unspecified height, so it wraps its content.
        // Measure and layout must run before draw, or the bar has no size.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        CountBarView bar = row.findViewById(R.id.list_count);
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        // The bottom-left pixel of today's bar must be the bar colour, so the fill starts at its
        // left edge.
        assertEquals(Color.rgb(200, 80, 0), drawn.getPixel(0, bar.getHeight() - 1));
        boolean countShows = false;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // The bar colour has red 200, so any pixel with red under 100 must come from the
                // count's text drawn over it.
                countShows |= Color.red(drawn.getPixel(x, y)) < 100;
            }
        }
        assertTrue(countShows);
    }

    @Test
    public void settingsSaveVolumeVibrationAndCueType() throws Exception {
        select(R.id.action_settings);
        // A fresh install shows the volume at 50%.
        assertEquals("Volume: 50%", text(R.id.textVolume));
        SeekBar volume = view(R.id.seekVolume);
        volume.setProgress(35);
        // setProgress alone is not relied on. The listener is called directly with fromUser true,
        // as a drag would report it.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 35, true);
        assertEquals("Volume: 35%", text(R.id.textVolume));
        click(R.id.buttonVoiceTest);
        // Progress 35 becomes volume 0.35 on the played sound. With the default cue type, the test
        // button plays R.raw.send.
        assertEquals(0.35f, sounds().getResourcePlaybacks(R.raw.send).get(0).leftVolume, 1e-6);

        Settings settings = new Settings(activity);
        // Choosing the sound-effect type stores 1, and the test button then plays se_end instead
        // of send.
        click(R.id.se_type_se);
        assertEquals(1, settings.getSeType());
        click(R.id.buttonVoiceTest);
        assertTrue(sounds().wasResourcePlayed(R.raw.se_end));

        click(R.id.toggleVibration);
        // The values are read back from a fresh Settings after the screen is left: volume 0.35 and
        // vibration off after one toggle from on.
        select(R.id.action_timer);
        assertEquals(0.35f, settings.getVolume(), 1e-6);
        assertFalse(settings.isVibration());
    }

    @Test
    public void aboutShowsVersionLicencesAndPrivacyPolicy() throws Exception {
        select(R.id.menu_thisapp);
        assertEquals("Version : 1.0", text(R.id.app_version));

        click(R.id.opensource_license);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's WebView is found by searching its decor view, since it has no id to look it
        // up by.
        WebView page = find(dialog.getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/licenses.html", shadowOf(page).getLastLoadedUrl());
        // The licence asset must exist and its first byte must be positive, so the file is not
        // empty.
        assertTrue(activity.getAssets().open("licenses.html").read() > 0);
        TextView close = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        idle();
        assertFalse(dialog.isShowing());

        click(R.id.privacy_policy);
        // The privacy policy opens through an ACTION_VIEW intent for the browser rather than
        // inside the app.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://docs.example/app/zerosecondthinking/", intent.getDataString());
    }

    @Test
    public void exportSharesRecordsAsCsvOrSaysThereAreNone() throws Exception {
        select(R.id.action_export);
        click(R.id.export_button);
        // Export runs off the main thread. With no records it shows a Snackbar with the empty-data
        // message and starts nothing.
        await(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.empty_backup_data),
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

        // Fixed dates with times of day make the CSV date column predictable through the default
        // SimpleDateFormat.
        Date first = new GregorianCalendar(2026, Calendar.MARCH, 3, 9, 30).getTime();
        Date second = new GregorianCalendar(2026, Calendar.MARCH, 4, 21, 5).getTime();
        RecordStore.addCount(activity, first, 3);
        RecordStore.addCount(activity, second, 5);
        click(R.id.export_button);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/csv", send.getType());
        // One line per record as id, date and count. Ids 1 and 2 follow insert order, lines are
        // joined by CRLF, and there is no break after the last line.
        assertEquals("1," + SimpleDateFormat.getInstance().format(first) + ",3\r\n2,"
                + SimpleDateFormat.getInstance().format(second) + ",5", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void screensReportTheirNameOnce() {
        Tracker tracker = ((DaoApplication) activity.getApplication()).getTracker();
        // "&cd" is the tracker's screen-name field, already "Timer" from the screen shown at
        // start.
        assertEquals("Timer", tracker.get("&cd"));
        select(R.id.action_log);
        assertEquals("Log", tracker.get("&cd"));
        AnalyticsHelper.setScreenName(activity, "Log");
        // Setting the screen name it already has sends no second hit, so exactly one logged hit
        // carries &cd=Log.
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").stream().filter(hit -> hit.msg.contains("&cd=Log")).count());
    }

    @Test
    public void timberReachesCrashlytics() {
        Exception error = new IllegalStateException("boom");
        // The tree formats the arguments before logging, so Crashlytics receives "memo 3". The
        // error reaches it as the same Throwable object.
        Timber.i("memo %d", 3);
        Timber.e(error, "failed");
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log -> log.msg.equals("memo 3")));
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log -> log.throwable == error));
    }

    @Test
    public void bannerLoadsWithItsUnitAndFollowsTheFragment() {
        // The banner is added in code as the first child of the fragment_ads container.
        assertTrue(((ViewGroup) view(R.id.fragment_ads)).getChildAt(0) instanceof AdView);
        // Matched by prefix, because the device set prints with a closing bracket after the last
        // id.
        assertTrue(adLogged("load YOUR_AD_UNIT_ID_TIMER for test devices [EMULATOR, 91EE79B22586FCC464BFE83615D316F0"));
        assertTrue(adLogged("resume YOUR_AD_UNIT_ID_TIMER"));
        // Leaving the timer pauses and destroys its banner, and the log screen loads a banner with
        // its own unit.
        select(R.id.action_log);
        assertTrue(adLogged("pause YOUR_AD_UNIT_ID_TIMER"));
        assertTrue(adLogged("destroy YOUR_AD_UNIT_ID_TIMER"));
        assertTrue(adLogged("load YOUR_AD_UNIT_ID_LOG"));

        ShadowLog.clear();
        // An AdFragment made with no arguments loads the timer's unit.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.contents_area, new AdFragment()).commitNow();
        assertTrue(adLogged("load YOUR_AD_UNIT_ID_TIMER"));
    }

    @Test
    public void recordStoreKeepsOneRecordPerDay() {
        // march3 falls at midnight and february1 at noon. getFirstRecord returns the earliest
        // date, not the first one inserted.
        Date march3 = new GregorianCalendar(2026, Calendar.MARCH, 3).getTime();
        Date february1 = new GregorianCalendar(2026, Calendar.FEBRUARY, 1, 12, 0).getTime();
        RecordStore.insert(activity, new ExecutionRecord(null, march3, 2));
        RecordStore.insert(activity, new ExecutionRecord(null, february1, 4));
        assertEquals(2, RecordStore.countRecords(activity));
        assertEquals(february1, RecordStore.getFirstRecord(activity).getExecuteDate());

        // A lookup at 23:59:59 still finds the March 3 record, so findByDate matches any time
        // within the day.
        ExecutionRecord found = RecordStore.findByDate(activity, new GregorianCalendar(2026, Calendar.MARCH, 3, 23, 59, 59).getTime());
        assertEquals(2, found.getExecuteCount());
        found.setExecuteCount(9);
        RecordStore.update(activity, found);
        assertEquals(9, RecordStore.getCount(activity, new GregorianCalendar(2026, Calendar.MARCH, 3, 12, 0).getTime()));

        // addCount replaces the day's count rather than adding to it: after 9, adding 5 reads 5,
        // not 14. A day without a record gets a new one, making 3 records.
        RecordStore.addCount(activity, march3, 5);
        assertEquals(5, RecordStore.getCount(activity, march3));
        Date march4 = new GregorianCalendar(2026, Calendar.MARCH, 4, 8, 0).getTime();
        RecordStore.addCount(activity, march4, 4);
        assertEquals(4, RecordStore.getCount(activity, march4));
        assertEquals(3, RecordStore.getAllRecords(activity).size());
        // A day with no record gives null from findByDate but 0 from getCount.
        assertNull(RecordStore.findByDate(activity, new GregorianCalendar(2026, Calendar.MARCH, 5).getTime()));
        assertEquals(0, RecordStore.getCount(activity, new GregorianCalendar(2026, Calendar.MARCH, 5).getTime()));
    }

    private int checkedItem() {
        return activity.navigationView.getCheckedItem().getItemId();
    }

    private static boolean adLogged(String start) {
        // Compared by prefix, since the ad stub adds more after the unit name.
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith(start));
    }

    /** A DrawerLayout moves only while it is drawn. */
    private void settleDrawer() {
        // Twenty rounds of 100 ms on the looper's clock, each followed by a draw, give the drawer
        // two seconds of frames to finish closing.
        View window = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            window.draw(canvas);
        }
    }

    /**
     * Depth-first in child order. Returns the first view of the type, or null when none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
