/*
 * SQLite store of one expiry time per func string, kept in epoch milliseconds. addDay sets that
 * time to now plus a number of days, and checkAccess reports whether now is still before it. save
 * works as an upsert: it looks up the row id with getId and then picks update or insert. Because
 * the func column is UNIQUE, there is at most one row per func.
 */
package az.lormeren.calculator.calculator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseRewardVideo extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "jalsanix_rewarded";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "rewarded_functions";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_DATETIME = "date_time";
    private static final String COLUMN_FUNC = "func";

    /**
     * This gives one row per func (UNIQUE), an auto-assigned integer id and the expiry time in
     * milliseconds.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "(" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_FUNC
            + " TEXT UNIQUE," + COLUMN_DATETIME + " INT)";

    public DatabaseRewardVideo(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
        // Any upgrade drops the table, so all saved expiry times are lost.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    public void insert(String func, long date_time) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_DATETIME, date_time);
        values.put(COLUMN_FUNC, func);

        db.insert(TABLE_NAME, null, values);
    }

    public long getId(String func) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID},
                COLUMN_FUNC + "=?", new String[]{"" + func}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        // 0 stands for "no row", which cannot clash with a real id because auto-assigned SQLite
        // row ids start at 1.
        if (cursor.getCount() < 1) {
            return 0;
        }
        return cursor.getLong(0);

    }

    public long getDateTime(String func) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db
                .query(TABLE_NAME, new String[]{COLUMN_DATETIME},
                        COLUMN_FUNC + "=?", new String[]{"" + func}, null, null, null,
                        null);
        if (cursor != null)
            cursor.moveToFirst();
        // With no row, 0 is returned, so checkAccess gives false for a func that was never saved.
        if (cursor.getCount() < 1) {
            return 0;
        }
        return cursor.getLong(0);

    }

    public void update(String func, long date_time) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_DATETIME, date_time);
        values.put(COLUMN_FUNC, func);

        db.update(TABLE_NAME, values, COLUMN_FUNC + "=?", new String[]{func});

    }


    public void save(String func, long date_time) {

        // An id of 0 means no row exists yet, so a new one is inserted; otherwise the existing
        // row's time is overwritten.
        long id = getId(func);

        if (id > 0) {
            update(func, date_time);
        } else {
            insert(func, date_time);
        }
    }

    public void addDay(String func, int day) {
        // The 24L forces long arithmetic, so large day counts cannot overflow int; for example,
        // day = 3 adds 259,200,000 ms.
        long date_time = System.currentTimeMillis() + day * 24L * 60 * 60 * 1000;
        save(func, date_time);
    }

    public boolean checkAccess(String func) {
        long date_time = getDateTime(func);
        // The comparison is strict, so access ends at the exact stored millisecond.
        return System.currentTimeMillis() < date_time;
    }

}
