/*
 * Stores and reads event rows and event property rows in the per-module SQLite database opened by
 * IEventSqliteDBOpenHelper, serving as the IEventSqliteDao that CEventDatabase calls. Each method
 * gets a writable database, does its work and closes that database before returning, so no
 * connection is held between calls. The replace methods delete a set of rows and then upsert the
 * new ones in one transaction. They rely on the UNIQUE event_key and property_id columns, so a
 * repeated key overwrites its earlier row. The query methods map each cursor row into a new bean.
 */
package com.dramerio.model.event.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.event.db.bean.CEventList;
import com.dramerio.model.event.db.bean.CEventProperty;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.IEventProperty;

import java.util.ArrayList;
import java.util.List;

public class CEventSqliteImpl implements IEventSqliteDao {
    /**
     * Built once per instance from the module key; every method asks it for a writable database
     * and closes that database itself.
     */
    private IEventSqliteDBOpenHelper mIEventSqliteDBOpenHelper;

    public CEventSqliteImpl(Context context, String moduleKey) {
        mIEventSqliteDBOpenHelper = new IEventSqliteDBOpenHelper(context, moduleKey);
    }

    @Override
    public void replaceEventList(List<IEventList> eventList, boolean mergeDate) {
        // A null or empty list returns before the database is opened, so the stale-row delete
        // below does not run either.
        if (isListEmpty(eventList)) {
            return;
        }
        ContentValues values = new ContentValues();
        SQLiteDatabase sqLiteDatabase = mIEventSqliteDBOpenHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        // Only rows with flag 1 and state 1 are cleared; every other row stays, and the replace
        // below overwrites it when its key comes in again.
        sqLiteDatabase.delete(IEventSqliteDBOpenHelper.TABLE_EVENT_LIST, "event_flag = 1 AND event_state = 1", null);
        for (IEventList event : eventList) {
            if (isTextEmpty(event.getEventID())) {
                continue;
            }
            // The one ContentValues object is reused for every event, so it must be cleared to
            // drop the previous event's columns.
            values.clear();
            // The key joins id and flag with no separator, so id "E7" with flag "1" gives "E71";
            // one event id can hold a row per flag, and a repeated id and flag in the list
            // overwrites the earlier row because event_key is UNIQUE.
            values.put("event_key", event.getEventID()+event.getEventFlag());
            values.put("event_id", event.getEventID());
            values.put("event_type", event.getEventType());
            values.put("event_state", event.getEventStatus());
            values.put("event_flag", event.getEventFlag());
            values.put("create_time", event.getCreateTime());
            values.put("store_id", event.getStoreID());
            values.put("store_name", event.getStoreName());
            values.put("property_id", event.getPropertyIDS());
            values.put("property_name", event.getPropertyNames());
            values.put("pic_id", event.getPicID());
            values.put("pic_url", event.getPicUrl());
            values.put("user_id", event.getUserID());
            sqLiteDatabase.replace(IEventSqliteDBOpenHelper.TABLE_EVENT_LIST, null, values);
        }
        // Marking success before endTransaction commits the delete and all the replaces together.
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
        sqLiteDatabase.close();
    }

    @Override
    public void updateEventList(String eventId, String handle) {
        if (isTextEmpty(eventId)) {
            return;
        }
        String whereClause = "event_id = ?";
        SQLiteDatabase sqLiteDatabase = mIEventSqliteDBOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("event_state", handle);
        // Matches on event_id alone, so the new state is written to the row of every flag that
        // shares this id.
        sqLiteDatabase.update(IEventSqliteDBOpenHelper.TABLE_EVENT_LIST, values, whereClause, new String[]{eventId});
        sqLiteDatabase.close();
    }


    @Override
    public List<IEventList> queryEventList(int evenyFlag) {
        List<IEventList> mIEventLists = new ArrayList<>();
        // For flag 1 only rows still in state 0 come back; any other flag returns its rows in
        // every state.
        String whereClause = "event_flag = " + evenyFlag;
        if (evenyFlag == 1) {
            whereClause += " AND event_state = 0";
        }
        SQLiteDatabase sqLiteDatabase = mIEventSqliteDBOpenHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        Cursor cursor = sqLiteDatabase.query(IEventSqliteDBOpenHelper.TABLE_EVENT_LIST,
                null,
                whereClause,
                null, null, null,
                "event_id DESC", null);
        while (cursor.moveToNext()) {
            IEventList event = new CEventList();
            event.setEventID(cursor.getString(cursor.getColumnIndex("event_id")));
            event.setEventType(cursor.getString(cursor.getColumnIndex("event_type")));
            event.setEventStatus(cursor.getString(cursor.getColumnIndex("event_state")));
            // The flag is taken from the argument instead of the row; every row the clause matches
            // carries that flag.
            event.setEventFlag("" + evenyFlag);
            event.setStoreID(cursor.getString(cursor.getColumnIndex("store_id")));
            event.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            event.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            event.setPicID(cursor.getString(cursor.getColumnIndex("pic_id")));
            event.setPicUrl(cursor.getString(cursor.getColumnIndex("pic_url")));
            event.setUserID(cursor.getString(cursor.getColumnIndex("user_id")));
            event.setPropertyIDS(cursor.getString(cursor.getColumnIndex("property_id")));
            event.setPropertyNames(cursor.getString(cursor.getColumnIndex("property_name")));
            mIEventLists.add(event);
        }
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
        cursor.close();
        sqLiteDatabase.close();
        return mIEventLists;
    }

    @Override
    public void replaceEventProperty(List<IEventProperty> eventProperty) {
        if (isListEmpty(eventProperty)) {
            return;
        }
        SQLiteDatabase database = mIEventSqliteDBOpenHelper.getWritableDatabase();
        database.beginTransaction();
        // The whole table is emptied first, so after the commit it holds only this list's
        // properties with a non-blank id, and the last of any repeated id wins.
        database.delete(IEventSqliteDBOpenHelper.TABLE_EVENT_PROPERTY, null, null);
        ContentValues values = new ContentValues();
        for (IEventProperty property : eventProperty) {
            if (isTextEmpty(property.getPropertyID())) {
                continue;
            }
            values.clear();
            values.put("property_id", property.getPropertyID());
            values.put("property_name", property.getPropertyName());
            database.replace(IEventSqliteDBOpenHelper.TABLE_EVENT_PROPERTY, null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    @Override
    public List<IEventProperty> queryEventProperty(String propertyId) {
        String whereClause = null;
        String[] whereArgs = null;
        // A null or blank id leaves the clause null, which returns every property row; otherwise
        // only the exact id matches.
        if (!isTextEmpty(propertyId)) {
            whereClause = "property_id = ?";
            whereArgs = new String[]{propertyId};
        }
        SQLiteDatabase database = mIEventSqliteDBOpenHelper.getWritableDatabase();
        database.beginTransaction();
        Cursor cursor = database.query(IEventSqliteDBOpenHelper.TABLE_EVENT_PROPERTY, null, whereClause, whereArgs, null, null, null, null);
        List<IEventProperty> mIEventPropertyList = new ArrayList<>();
        while (cursor.moveToNext()) {
            IEventProperty iEventProperty = new CEventProperty();
            iEventProperty.setPropertyID(cursor.getString(cursor.getColumnIndex("property_id")));
            iEventProperty.setPropertyName(cursor.getString(cursor.getColumnIndex("property_name")));
            mIEventPropertyList.add(iEventProperty);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        cursor.close();
        database.close();
        return mIEventPropertyList;
    }

    private boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }

    private boolean isTextEmpty(String text) {
        // Whitespace-only text such as "  " counts as empty.
        return text == null || text.trim().length() == 0;
    }
}
