package com.dramerio.model.util.eventLog.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

/**
 * 事件跟踪Sqlite数据库帮助类
 */
public class IEventLogSqliteDBOpenHelper extends BaseSqliteDBOpenHelper {

    public static final String TABLE_NAME = "dramerio_eventlog";
    public static final String EVENT_CODE = "event_code";
    public static final String EVENT_TIME = "event_time";

    private static final int CURRENT_VERSION = 1;
    private static final String SQLITE_NAME_EVENT_LOG = "dramerio_eventlog";

    /**
     * The file name is always "dramerio_eventlog.db". userName is not part of it, so every user
     * shares the same event log file.
     */
    public IEventLogSqliteDBOpenHelper(Context context, String userName) {
        super(context, SQLITE_NAME_EVENT_LOG + ".db", null, CURRENT_VERSION);
    }

    /**
     * There is no key or unique constraint, so identical code and time pairs are kept as separate
     * rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                        EVENT_CODE + " text," +
                        EVENT_TIME + " text)"
        );
    }
}
