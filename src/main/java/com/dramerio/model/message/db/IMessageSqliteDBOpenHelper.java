package com.dramerio.model.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.thridpart.db.BaseSqliteDBOpenHelper;

/**
 * Each user gets their own database file, so user "abc" opens "dramerio_message_abc.db".
 */
public class IMessageSqliteDBOpenHelper extends BaseSqliteDBOpenHelper {
    public static final String TABLE_MESSAGE_SYSTEM = "message_system";

    /** The row's place in the list (0 first). */
    public static final String POSITION = "position";
    public static final String TITLE = "title";
    public static final String TEXT = "text";
    public static final String CREATE_TIME = "create_time";
    /** The picture URLs as a JSON array of strings; null when there are none. */
    public static final String IMAGES = "images";
    public static final String NEXT_CURSOR = "next_cursor";

    private static final String SQLITE_NAME_MESSAGE = "dramerio_message_";
    private static final int CURRENT_VERSION = 1;

    public IMessageSqliteDBOpenHelper(Context context, String userName) {
        super(context, SQLITE_NAME_MESSAGE + (userName == null ? "" : userName) + ".db", null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE_SYSTEM + "(" +
                POSITION + " integer PRIMARY KEY," +
                TITLE + " text," +
                TEXT + " text," +
                CREATE_TIME + " text," +
                IMAGES + " text," +
                NEXT_CURSOR + " text)");
    }
}
