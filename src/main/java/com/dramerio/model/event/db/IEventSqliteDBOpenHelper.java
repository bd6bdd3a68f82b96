/*
 * Creates and opens the event SQLite database for one module and defines its three tables at
 * schema version 1. CEventSqliteImpl uses the table name constants for every query and relies on
 * the UNIQUE columns declared here for its replace calls.
 */
package com.dramerio.model.event.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

/**
 * Each module key gets its own database file, so key "abc" opens "dramerio_event_abc.db".
 */
public class IEventSqliteDBOpenHelper extends BaseSqliteDBOpenHelper {
    public static final String TABLE_EVENT_LIST = "event_list";
    public static final String TABLE_EVENT_PROPERTY = "event_property_v";
    public static final String TABLE_EVENT_DETAIL = "event_detail";

    private static final String SQLITE_NAME_EVENT = "dramerio_event_";
    private static final int CURRENT_VERSION = 1;

    public IEventSqliteDBOpenHelper(Context context, String moduleKey) {
        super(context, SQLITE_NAME_EVENT + moduleKey + ".db", null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // super.onCreate runs before the tables are made; IF NOT EXISTS lets each statement run
        // even when its table is already in the file.
        super.onCreate(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENT_DETAIL + "(" +
                "module_key text UNIQUE," +
                "time text," +
                "store_id text," +
                "store_name text," +
                "channel_id text," +
                "device_auto_id text," +
                "property_id text," +
                "create_time text," +
                "url text)");
        // UNIQUE on event_key lets replace() in CEventSqliteImpl overwrite the row for the same id
        // and flag instead of adding a second row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENT_LIST + "(" +
                "event_key text UNIQUE," +
                "event_id text," +
                "event_type text," +
                "event_state text," +
                "event_flag text," +
                "create_time text," +
                "store_id text," +
                "store_name text," +
                "property_id text," +
                "property_name text," +
                "pic_id text," +
                "pic_url text," +
                "user_id text," +
                "event_handle text)");
        // UNIQUE on property_id gives each property id at most one row, so a replace with a known
        // id overwrites it.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENT_PROPERTY + "(" +
                "property_id text UNIQUE," +
                "property_name text)");
    }
}
