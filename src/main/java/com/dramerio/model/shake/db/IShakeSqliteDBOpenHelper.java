package com.dramerio.model.shake.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

/**
 * Open helper for one event database. It adds no tables beyond those the base helper creates.
 */
public class IShakeSqliteDBOpenHelper  extends BaseSqliteDBOpenHelper {
    private static final int CURRENT_VERSION = 1; //数据库版本
    private static final String SQLITE_NAME_EVENT = "dramerio_event_";

    public static final String TABLE_EVENT_LIST = "event_list";
    public static final String TABLE_EVENT_DETAIL = "event_detail";
    public static final String TABLE_EVENT_PROPERTY = "event_property_v";


    /**
     * The file name is the prefix plus param plus ".db", so param "42" opens "dramerio_event_42.db"
     * and each distinct param gets its own file.
     */
    public IShakeSqliteDBOpenHelper(Context context, String param) {
        super(context, SQLITE_NAME_EVENT+param+".db",null,CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);

    }

}
