/*
 * Maps ExecutionRecord objects to rows of the ZEROSECOND table for greenDAO: it creates the table
 * and a date index, binds an entity's fields to insert and update statements, and rebuilds
 * entities from cursor rows. Column order is fixed at id, execute date, execute count; the
 * Properties ordinals, the cursor offsets 0–2 and the statement positions 1–3 all follow it, so a
 * change to one must be made to all.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ZEROSECOND".
 */
public class ZerosecondDao extends AbstractDao<ExecutionRecord, Long> {

    public static final String TABLENAME = "ZEROSECOND";

    /**
     * Properties of entity ExecutionRecord, mapped to the columns of table "ZEROSECOND".
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExecuteDate = new Property(1, Date.class, "ExecuteDate", false, "EXECUTE_DATE");
        public final static Property ExecuteCount = new Property(2, int.class, "ExecuteCount", false, "EXECUTE_COUNT");
    }


    public ZerosecondDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER milliseconds since the epoch and read back with new
        // Date(long); _id as INTEGER PRIMARY KEY takes the SQLite row id.
        db.execSQL("CREATE TABLE " + constraint + "\"ZEROSECOND\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EXECUTE_DATE\" INTEGER NOT NULL ," + // 1: ExecuteDate
                "\"EXECUTE_COUNT\" INTEGER NOT NULL );"); // 2: ExecuteCount
        db.execSQL("CREATE INDEX " + constraint + "IDX_ZEROSECOND_EXECUTE_DATE ON ZEROSECOND" +
                " (\"EXECUTE_DATE\");");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ExecutionRecord entity) {
        // Clearing first matters when the statement is reused: a null id then leaves position 1
        // unbound, which SQLite reads as NULL, so the insert gets a new row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Requires a non-null execute date, matching the NOT NULL column.
        stmt.bindLong(2, entity.getExecuteDate().getTime());
        stmt.bindLong(3, entity.getExecuteCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExecutionRecord readEntity(Cursor cursor, int offset) {
        ExecutionRecord entity = new ExecutionRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            new Date(cursor.getLong(offset + 1)), // ExecuteDate
            cursor.getInt(offset + 2) // ExecuteCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExecutionRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExecuteDate(new Date(cursor.getLong(offset + 1)));
        entity.setExecuteCount(cursor.getInt(offset + 2));
    }
    
    @Override
    protected Long updateKeyAfterInsert(ExecutionRecord entity, long rowId) {
        // Copies the new row id into the entity so later updates and deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExecutionRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
