/*
 * Keeps one user's message list as rows of a single table, in list order. replaceMessageSystem
 * wipes the table and writes the list back with positions 0, 1, 2… in one transaction;
 * queryMessageSystem reads the rows by ascending position and rebuilds each as a CMessageList. The
 * picture URLs of a message are kept in one text column as a JSON array, written by imagesToText
 * and read back by textToImages.
 */
package com.dramerio.model.message.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.message.db.bean.CMessageList;
import com.dramerio.model.message.db.bean.IMessageList;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the per-user message database. Each method opens, uses and closes its own connection,
 * so calls must not overlap (CMessageDatabase runs them one at a time).
 */
public class CMessageSqliteImpl implements IMessageSqliteDao {

    private IMessageSqliteDBOpenHelper mHelper;

    public CMessageSqliteImpl(Context context, String userName) {
        mHelper = new IMessageSqliteDBOpenHelper(context, userName);
    }

    @Override
    public void replaceMessageSystem(List<IMessageList> list) {
        // null returns before the database is opened, so the store is untouched; an empty list
        // still goes on and deletes every row.
        if (list == null) {
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // The delete and the inserts commit together: if anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old rows stay.
        db.beginTransaction();
        try {
            db.delete(IMessageSqliteDBOpenHelper.TABLE_MESSAGE_SYSTEM, null, null);
            ContentValues values = new ContentValues();
            // Counts only the messages written, so skipped nulls leave no gap: [a, null, b] stores
            // a at 0 and b at 1, which also keeps the primary key unique.
            int position = 0;
            for (IMessageList message : list) {
                if (message == null) {
                    continue;
                }
                values.clear();
                values.put(IMessageSqliteDBOpenHelper.POSITION, position++);
                values.put(IMessageSqliteDBOpenHelper.TITLE, message.getTitle());
                values.put(IMessageSqliteDBOpenHelper.TEXT, message.getText());
                values.put(IMessageSqliteDBOpenHelper.CREATE_TIME, message.getCreateTime());
                values.put(IMessageSqliteDBOpenHelper.IMAGES, imagesToText(message.getImages()));
                values.put(IMessageSqliteDBOpenHelper.NEXT_CURSOR, message.getNextCursor());
                db.insert(IMessageSqliteDBOpenHelper.TABLE_MESSAGE_SYSTEM, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure, so the connection opened above is always ended and
            // closed.
            db.endTransaction();
            db.close();
        }
    }

    @Override
    public List<IMessageList> queryMessageSystem() {
        List<IMessageList> list = new ArrayList<IMessageList>();
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.query(IMessageSqliteDBOpenHelper.TABLE_MESSAGE_SYSTEM, null, null, null, null, null,
                IMessageSqliteDBOpenHelper.POSITION + " ASC");
        try {
            // Column indexes are looked up once, before the loop, not for every row.
            int title = cursor.getColumnIndex(IMessageSqliteDBOpenHelper.TITLE);
            int text = cursor.getColumnIndex(IMessageSqliteDBOpenHelper.TEXT);
            int createTime = cursor.getColumnIndex(IMessageSqliteDBOpenHelper.CREATE_TIME);
            int images = cursor.getColumnIndex(IMessageSqliteDBOpenHelper.IMAGES);
            int nextCursor = cursor.getColumnIndex(IMessageSqliteDBOpenHelper.NEXT_CURSOR);
            while (cursor.moveToNext()) {
                list.add(new CMessageList(cursor.getString(title), cursor.getString(text),
                        cursor.getString(createTime), textToImages(cursor.getString(images)),
                        cursor.getString(nextCursor)));
            }
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }

    /** The URLs as a JSON array text; null for no pictures. */
    private static String imagesToText(String[] images) {
        if (images == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        // A null URL is stored as "" so that positions in the array match the original: ["a",
        // null] becomes ["a",""].
        for (String url : images) {
            array.put(url == null ? "" : url);
        }
        return array.toString();
    }

    /** The URLs stored by imagesToText; null for none (or for text that is not a JSON array). */
    private static String[] textToImages(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(text);
            String[] images = new String[array.length()];
            for (int i = 0; i < images.length; i++) {
                images[i] = array.optString(i, "");
            }
            return images;
        } catch (JSONException e) {
            // Text that is not a JSON array reads as no pictures rather than failing the whole
            // query.
            return null;
        }
    }
}
