/*
 * Reads and writes VRP data in a per-user SQLite file: event properties (id and name) and VRP rows
 * (id, name, total count, handle count). The replace methods wipe a table and refill it inside one
 * transaction, so the table mirrors the latest non-empty list given. The query methods read the
 * rows back into beans. The overall totals live in shared preferences, not in the database.
 * replaceVRPList writes them and queryAllVRPList reads them back. Each method opens the writable
 * database and closes it before returning.
 */
package com.dramerio.model.vrp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.anyan.BaseApplication;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.vrp.db.bean.CEventProperty;
import com.dramerio.model.vrp.db.bean.IEventProperty;
import com.dramerio.model.vrp.http.entity.VRPDate;
import com.dramerio.model.vrp.http.entity.VRPProperty;
import com.dramerio.model.vrp.http.entity.VRPTotalStatistics;

import java.util.ArrayList;
import java.util.List;

public class CVRPSqliteImpl implements IVRPSqliteDao {

    private IVRPSqliteDBOpenHelper mIVRPtSqliteDBOpenHelper;


    public CVRPSqliteImpl(Context context, String userName) {
        mIVRPtSqliteDBOpenHelper = new IVRPSqliteDBOpenHelper(context, userName);
    }

    private boolean isListEmpty(List dataList) {
        return (dataList == null || dataList.size() == 0);
    }

    /**
     * Whitespace-only text counts as empty, so "  " is treated like null.
     */
    private boolean isTextEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }


    /**************************************CRUD********************************************************************************************/

    @Override
    public List<IEventProperty> queryEventProperty(String propertyID) {
        // With an empty id the selection stays null and every row is returned. Otherwise the bound
        // '?' filters to that id, and because property_id is UNIQUE this gives at most one row.
        String selectionStr = null;
        String[] selectionArgs = null;
        if (!isTextEmpty(propertyID)) {
            selectionStr = IVRPSqliteDBOpenHelper.PROPERTY_ID + " = ?";
            selectionArgs = new String[]{propertyID};
        }
        SQLiteDatabase db = mIVRPtSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query(IVRPSqliteDBOpenHelper.TABLE_EVENT_PROPERTY, null, selectionStr, selectionArgs, null, null, null, null);
        List<IEventProperty> mIEventProperties = new ArrayList<>();
        while (cursor.moveToNext()) {
            IEventProperty mIEventProperty = new CEventProperty();
            mIEventProperty.setPropertyID(cursor.getString(cursor.getColumnIndex(IVRPSqliteDBOpenHelper.PROPERTY_ID)));
            mIEventProperty.setPropertyName(cursor.getString(cursor.getColumnIndex(IVRPSqliteDBOpenHelper.PROPERTY_NAME)));
            mIEventProperties.add(mIEventProperty);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return mIEventProperties;
    }

    @Override
    public void replaceEventProperty(List<IEventProperty> mIEventProperties) {
        // A null or empty list returns before the delete, so the stored rows are kept rather than
        // wiped.
        if (isListEmpty(mIEventProperties))
            return;
        SQLiteDatabase db = mIVRPtSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        // Deleting inside the same transaction makes ids that are absent from the new list
        // disappear. If setTransactionSuccessful is never reached, endTransaction rolls the delete
        // back as well.
        db.delete(IVRPSqliteDBOpenHelper.TABLE_EVENT_PROPERTY, null, null);
        ContentValues values = new ContentValues();
        for (IEventProperty mProperty : mIEventProperties) {
            // Entries with a blank id are skipped. For example, three entries with one blank id
            // store two rows.
            if (isTextEmpty(mProperty.getPropertyID()))
                continue;
            // One ContentValues object is reused, so it is cleared before each row to avoid
            // carrying over old columns.
            values.clear();
            values.put(IVRPSqliteDBOpenHelper.PROPERTY_ID, mProperty.getPropertyID());
            values.put(IVRPSqliteDBOpenHelper.PROPERTY_NAME, mProperty.getPropertyName());
            // replace relies on the UNIQUE property_id. If the list holds "p1" twice, one row
            // remains, holding the later entry's name.
            db.replace(IVRPSqliteDBOpenHelper.TABLE_EVENT_PROPERTY, null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    @Override
    public void replaceVRPList(VRPDate mVRPDate) {
        // mVRPDate itself must be non-null. An empty statistics list also skips the preference
        // update below, so the old totals stay.
        if (isListEmpty(mVRPDate.getProperty_statistics()))
            return;
        SQLiteDatabase db = mIVRPtSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        db.delete(IVRPSqliteDBOpenHelper.TABLE_VRP, null, null);
        ContentValues values = new ContentValues();
        for (VRPProperty vrpProperty : mVRPDate.getProperty_statistics()) {
            if (isTextEmpty(vrpProperty.getProperty_id()))
                continue;
            values.clear();
            values.put(IVRPSqliteDBOpenHelper.PROPERTY_ID, vrpProperty.getProperty_id());
            values.put(IVRPSqliteDBOpenHelper.PROPERTY_NAME, vrpProperty.getProperty_name());
            values.put(IVRPSqliteDBOpenHelper.TOTAL_COUNT, vrpProperty.getTotal_count());
            values.put(IVRPSqliteDBOpenHelper.HANDLE_COUNT, vrpProperty.getHandle_count());
            db.replace(IVRPSqliteDBOpenHelper.TABLE_VRP, null, values);
        }
        // These preference writes sit outside the SQLite transaction, so a rollback does not undo
        // them. getTotal_statistics() must be non-null here.
        SharedPreferencesUtils.saveData(BaseApplication.getInstance(), "handle_count_statis", mVRPDate.getTotal_statistics().getHandle_count());
        SharedPreferencesUtils.saveData(BaseApplication.getInstance(), "total_count_statis", mVRPDate.getTotal_statistics().getTotal_count());
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    @Override
    public VRPDate queryAllVRPList() {
        VRPDate mVrpDate = new VRPDate();
        SQLiteDatabase db = mIVRPtSqliteDBOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query(IVRPSqliteDBOpenHelper.TABLE_VRP, null, null, null, null, null, null, null);
        List<VRPProperty> mVRPProperties = new ArrayList<>();
        while (cursor.moveToNext()) {
            VRPProperty mVrpProperty = new VRPProperty();
            mVrpProperty.setProperty_id(cursor.getString(cursor.getColumnIndex(IVRPSqliteDBOpenHelper.PROPERTY_ID)));
            mVrpProperty.setProperty_name(cursor.getString(cursor.getColumnIndex(IVRPSqliteDBOpenHelper.PROPERTY_NAME)));
            mVrpProperty.setTotal_count(cursor.getInt(cursor.getColumnIndex(IVRPSqliteDBOpenHelper.TOTAL_COUNT)));
            mVrpProperty.setHandle_count(cursor.getInt(cursor.getColumnIndex(IVRPSqliteDBOpenHelper.HANDLE_COUNT)));
            mVRPProperties.add(mVrpProperty);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();

        VRPTotalStatistics mVrpTotalStatistics = new VRPTotalStatistics();
        // Returns 0 for each total until replaceVRPList has saved one.
        mVrpTotalStatistics.setHandle_count(((Integer) SharedPreferencesUtils.getData(BaseApplication.getInstance(), "handle_count_statis", 0)));
        mVrpTotalStatistics.setTotal_count(((Integer) SharedPreferencesUtils.getData(BaseApplication.getInstance(), "total_count_statis", 0)));
        mVrpDate.setTotal_statistics(mVrpTotalStatistics);
        // The totals come from preferences and the rows from the table, so the two are only as
        // consistent as the last replaceVRPList call made them.
        mVrpDate.setProperty_statistics(mVRPProperties);
        return mVrpDate;
    }
}
