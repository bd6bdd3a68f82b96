package com.dramerio.model.guard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

/**
 * Each user gets their own database file, so user "abc" opens "dramerio_guard_abc.db".
 */
public class IGuardSqliteDBOpenHelper extends BaseSqliteDBOpenHelper {
    public static final String TABLE_GUARD_LIST = "guard_list";

    private static final String SQLITE_NAME_GUARD = "dramerio_guard_";
    /**
     * onCreate runs only when the file is first created. A change to the schema below reaches
     * existing files only when this version is raised (the base helper then rebuilds the tables).
     */
    private static final int CURRENT_VERSION = 1;

    public IGuardSqliteDBOpenHelper(Context context, String userName) {
        super(context, SQLITE_NAME_GUARD + userName + ".db", null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // One row per plan, with the plan's newest picture in the pic_* columns (all null when it
        // has none). sort_index keeps the order of the list the server sent.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GUARD_LIST + "(" +
                "plan_id text UNIQUE," +
                "sort_index integer," +
                "user_id text," +
                "store_id text," +
                "store_name text," +
                "plan_status integer," +
                "screenshot_time text," +
                "count integer," +
                "create_time text," +
                "start_time text," +
                "end_time text," +
                "pic_record_id text," +
                "pic_plan_id text," +
                "pic_id text," +
                "pic_url text," +
                "pic_create_time text," +
                "pic_upload_time text," +
                "pic_screenshot_time text)");
    }
}
