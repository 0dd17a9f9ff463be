package jp.jalvivo.gcreate.zerosecondthinking.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Open helper for the application database. Schema upgrades are not handled.
 */
public class ZerosecondOpenHelper extends DaoMaster.DatabaseHelper {
    public ZerosecondOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Only reached once SCHEMA_VERSION is raised above 1. Existing tables are then left as they
     * are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // nothing to do.
    }
}
