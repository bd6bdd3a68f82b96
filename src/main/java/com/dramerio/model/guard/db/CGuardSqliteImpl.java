/*
 * Keeps the guard plans of one user in a single SQLite table and turns them back into beans.
 * replaceGuardList writes the whole list as rows in list order, with each plan's picture spread
 * over the pic_* columns of the same row. queryGuardList reads the rows back as CGuardList beans,
 * adding a CGuardListPics only where picture columns hold data. updateGuardListStatus and
 * deleteGuardList change one row, found by plan_id. No state is kept between calls except the
 * helper.
 */
package com.dramerio.model.guard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.model.guard.db.bean.CGuardList;
import com.dramerio.model.guard.db.bean.CGuardListPics;
import com.dramerio.model.guard.db.bean.IGuardList;
import com.dramerio.model.guard.db.bean.IGuardListPics;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of the guard plan list. Every method opens the writable database and closes it
 * before returning, so calls must not overlap (the TaskManager runs them one at a time).
 */
public class CGuardSqliteImpl implements IGuardSqliteDao {
    /**
     * The only state of the store; each method asks it for a database and closes that database
     * itself.
     */
    private IGuardSqliteDBOpenHelper mHelper;

    public CGuardSqliteImpl(Context context, String userName) {
        // Building the helper opens no file; the database is opened on the first
        // getWritableDatabase call of a method.
        mHelper = new IGuardSqliteDBOpenHelper(context, userName);
    }

    @Override
    public void replaceGuardList(List<IGuardList> list) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // The delete and all inserts commit together; if an exception escapes before
        // setTransactionSuccessful, endTransaction rolls back and the old cache stays.
        db.beginTransaction();
        try {
            // The list is the whole new state: plans missing from it are gone from the server.
            db.delete(IGuardSqliteDBOpenHelper.TABLE_GUARD_LIST, null, null);
            if (list != null) {
                // One ContentValues is reused; the clear below keeps a plan without a picture from
                // taking the pic_* values of the plan before it.
                ContentValues values = new ContentValues();
                // Counts only kept plans, so skipped ones leave no gap: for [A, null, B], A gets 0
                // and B gets 1.
                int index = 0;
                for (IGuardList plan : list) {
                    // A plan without an id cannot be updated or deleted later, so it is not kept.
                    if (plan == null || isTextEmpty(plan.getPlanID())) {
                        continue;
                    }
                    values.clear();
                    values.put("plan_id", plan.getPlanID());
                    values.put("sort_index", index++);
                    values.put("user_id", plan.getUserID());
                    values.put("store_id", plan.getStoreID());
                    values.put("store_name", plan.getStoreName());
                    values.put("plan_status", plan.getGuardStatus());
                    values.put("screenshot_time", plan.getScreenshotTime());
                    values.put("count", plan.getCounts());
                    values.put("create_time", plan.getCreateTime());
                    values.put("start_time", plan.getStartTime());
                    values.put("end_time", plan.getEndTime());
                    IGuardListPics pic = plan.getGuardPics();
                    if (pic != null) {
                        values.put("pic_record_id", pic.getID());
                        values.put("pic_plan_id", pic.getPlanID());
                        values.put("pic_id", pic.getPicID());
                        values.put("pic_url", pic.getPicUrl());
                        values.put("pic_create_time", pic.getCreateTime());
                        values.put("pic_upload_time", pic.getPicUploadTime());
                        values.put("pic_screenshot_time", pic.getScreenshotTime());
                    }
                    // plan_id is UNIQUE, so a plan id seen twice in the list keeps only its last
                    // row, with the later sort_index.
                    db.replace(IGuardSqliteDBOpenHelper.TABLE_GUARD_LIST, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    @Override
    public List<IGuardList> queryGuardList() {
        List<IGuardList> plans = new ArrayList<>();
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.query(IGuardSqliteDBOpenHelper.TABLE_GUARD_LIST, null, null, null,
                null, null, "sort_index ASC");
        try {
            while (cursor.moveToNext()) {
                IGuardList plan = new CGuardList();
                plan.setPlanID(text(cursor, "plan_id"));
                plan.setUserID(text(cursor, "user_id"));
                plan.setStoreID(text(cursor, "store_id"));
                plan.setStoreName(text(cursor, "store_name"));
                plan.setGuardStatus(cursor.getInt(cursor.getColumnIndex("plan_status")));
                plan.setScreenshotTime(text(cursor, "screenshot_time"));
                plan.setCounts(cursor.getInt(cursor.getColumnIndex("count")));
                plan.setCreateTime(text(cursor, "create_time"));
                plan.setStartTime(text(cursor, "start_time"));
                plan.setEndTime(text(cursor, "end_time"));
                // A row whose picture columns are all null had no picture; the bean then keeps
                // none, as the list from the server does.
                if (!cursor.isNull(cursor.getColumnIndex("pic_record_id"))
                        || !cursor.isNull(cursor.getColumnIndex("pic_url"))) {
                    IGuardListPics pic = new CGuardListPics();
                    pic.setID(text(cursor, "pic_record_id"));
                    pic.setPlanID(text(cursor, "pic_plan_id"));
                    pic.setPicID(text(cursor, "pic_id"));
                    pic.setPicUrl(text(cursor, "pic_url"));
                    pic.setCreateTime(text(cursor, "pic_create_time"));
                    pic.setPicUploadTime(text(cursor, "pic_upload_time"));
                    pic.setScreenshotTime(text(cursor, "pic_screenshot_time"));
                    plan.setGuardPics(pic);
                }
                plans.add(plan);
            }
        } finally {
            cursor.close();
            // The cursor is closed before the database that made it.
            db.close();
        }
        return plans;
    }

    @Override
    public void updateGuardListStatus(String planID, String status) {
        if (isTextEmpty(planID)) {
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The text status, such as "1", is stored as an integer by the column's integer affinity,
        // so queryGuardList reads it back with getInt.
        values.put("plan_status", status);
        // An id that matches no row changes nothing and gives no error.
        db.update(IGuardSqliteDBOpenHelper.TABLE_GUARD_LIST, values, "plan_id = ?", new String[]{planID});
        db.close();
    }

    @Override
    public Boolean deleteGuardList(String planID) {
        if (isTextEmpty(planID)) {
            return false;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int rows = db.delete(IGuardSqliteDBOpenHelper.TABLE_GUARD_LIST, "plan_id = ?", new String[]{planID});
        db.close();
        // plan_id is UNIQUE, so at most one row goes and true means the plan was cached.
        return rows > 0;
    }

    private static String text(Cursor cursor, String column) {
        // Looks the column up by name on every call; a null column value comes back as null.
        return cursor.getString(cursor.getColumnIndex(column));
    }

    /**
     * Text made only of whitespace counts as empty.
     */
    private static boolean isTextEmpty(String text) {
        // For example, " \t" trims to length 0 and counts as empty, while " a " does not.
        return text == null || text.trim().length() == 0;
    }
}
