package jp.jalvivo.gcreate.zerosecondthinking.app;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;
import timber.log.Timber;

import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.CrashlyticsTree;

/**
 * Custom application for greenDAO.
 * For example, you can easily get the DaoSession instance everywhere by calling {@link DaoApplication#getDaoSession()}.
 */
public class DaoApplication extends Application {
    /**
     * Created once in onCreate and shared through getDaoSession(). It is null until initDatabase
     * has run.
     */
    private DaoSession daoSession;

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set up Crashlytics with crash reporting enabled
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build();
        // Initialize Fabric with the Crashlytics kit.
        Fabric.with(this, crashlyticsKit);

        // These run after Fabric.with, so crash reporting is set up before logging, database and
        // analytics setup.
        initLogging();
        initDatabase();
        initAnalytics();

        // SoundPlayer.init must run before loadSoundResources, which throws IllegalStateException
        // otherwise.
        SoundPlayer.getInstance().init(this);
    }

    private void initAnalytics() {
        // Determine parameters
        int intervalSeconds = 60 * 30; // 30 min

        // Set frequency of dispatch
        GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
        ga.setLocalDispatchPeriod(intervalSeconds);

        // Set options
        String trackerId = "UA-00000000-0";
        this.tracker = ga.newTracker(trackerId);
    }

    /**
     * Null until onCreate has run initAnalytics.
     */
    public Tracker getTracker() {
        return this.tracker;
    }

    private void initLogging() {
        Timber.plant(new CrashlyticsTree());
    }

    private void initDatabase() {
        // Opens the database synchronously during startup. On a new "zero-db" file this runs
        // DaoMaster.DatabaseHelper.onCreate, which creates the tables.
        ZerosecondOpenHelper helper = new ZerosecondOpenHelper(getApplicationContext(), "zero-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

}
