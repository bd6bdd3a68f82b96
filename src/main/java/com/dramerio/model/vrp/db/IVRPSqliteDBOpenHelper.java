/*
 * Defines the VRP database schema: an event-property table and a VRP statistics table, each with a
 * UNIQUE property_id. That constraint is what lets CVRPSqliteImpl's replace calls overwrite a row
 * by id instead of adding duplicates.
 */
package com.dramerio.model.vrp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

/**
 * 视频巡查sqlite帮助类
 */
public class IVRPSqliteDBOpenHelper extends BaseSqliteDBOpenHelper {

    /**
     * onCreate runs only when the file is first created, so an existing file does not pick up
     * schema changes made below unless this version changes.
     */
    private static final int CURRENT_VERSION = 1;

    private static final String SQLITE_NAME_EVENT = "dramerio_vrp_";
    public static final String TABLE_EVENT_PROPERTY = "event_property_v";
    public static final String TABLE_VRP = "vrp_v";

    public static final String PROPERTY_ID = "property_id";
    public static final String PROPERTY_NAME = "property_name";
    public static final String TOTAL_COUNT = "total_count";
    public static final String HANDLE_COUNT = "handle_count";

    /**
     * One file per user: userName is appended to the prefix, so "u1" gives "dramerio_vrp_u1.db".
     */
    public IVRPSqliteDBOpenHelper(Context context, String userName) {
        // A null userName is concatenated as the text "null", giving "dramerio_vrp_null.db".
        super(context, SQLITE_NAME_EVENT + userName + ".db", null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENT_PROPERTY + "(" +
                        PROPERTY_ID + " text UNIQUE," +
                        PROPERTY_NAME + " text)"
        );
        // The counts are integer columns, read back with getInt in queryAllVRPList.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_VRP + "(" +
                        PROPERTY_ID + " text UNIQUE," +
                        PROPERTY_NAME + " text," +
                        TOTAL_COUNT + " integer," +
                        HANDLE_COUNT + " integer)"
        );
    }
}
