/*
 * Stores event-log rows of two text columns, code and time, and reads them back or clears them.
 * Each method gets a writable database, does its one operation and closes the database before
 * returning, so no connection is held between calls. Query and clear run inside a transaction that
 * is marked successful before endTransaction, so their work commits.
 */
package com.dramerio.model.util.eventLog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件跟踪sqlite数据库管理类
 */
public class CEventLogSqliteDBImpl implements IEventLogSqliteDBDao {

    private IEventLogSqliteDBOpenHelper mSqliteDBOpenHelper;

    public CEventLogSqliteDBImpl(Context context, String userName) {
        mSqliteDBOpenHelper = new IEventLogSqliteDBOpenHelper(context, userName);
    }

    @Override
    public void addEventLog(EventLogBean mEventLogBean) {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(IEventLogSqliteDBOpenHelper.EVENT_CODE, mEventLogBean.code);
        values.put(IEventLogSqliteDBOpenHelper.EVENT_TIME, mEventLogBean.time);
        // The table has no key or unique column, so adding the same code and time twice stores two
        // rows.
        db.insert(IEventLogSqliteDBOpenHelper.TABLE_NAME, null, values);
        db.close();
    }

    @Override
    public List<EventLogBean> queryEventLogList() {
        List<EventLogBean> mEventLogBeans = new ArrayList<>();
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        // No selection or order is given, so every row is returned in SQLite's own order. An empty
        // table yields an empty list, never null.
        Cursor cursor = db.query(IEventLogSqliteDBOpenHelper.TABLE_NAME, null, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            EventLogBean mEventLogBean = new EventLogBean();
            mEventLogBean.code = cursor.getString(cursor.getColumnIndex(IEventLogSqliteDBOpenHelper.EVENT_CODE));
            mEventLogBean.time = cursor.getString(cursor.getColumnIndex(IEventLogSqliteDBOpenHelper.EVENT_TIME));
            mEventLogBeans.add(mEventLogBean);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return mEventLogBeans;
    }

    @Override
    public void clearEventLogTable() {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        // A null where-clause deletes every row in the table.
        db.delete(IEventLogSqliteDBOpenHelper.TABLE_NAME, null, null);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }
}
