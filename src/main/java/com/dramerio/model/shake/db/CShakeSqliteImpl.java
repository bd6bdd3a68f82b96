/*
 * Implements IShakeSqliteDao over an IShakeSqliteDBOpenHelper built from the given context and
 * database name. So far it holds only that helper and two private checks for empty input.
 */
package com.dramerio.model.shake.db;

import android.content.Context;

import java.util.List;

public class CShakeSqliteImpl implements IShakeSqliteDao {
    private IShakeSqliteDBOpenHelper mIEventSqliteDBOpenHelper;

    public CShakeSqliteImpl(Context context, String db_name) {
        mIEventSqliteDBOpenHelper = new IShakeSqliteDBOpenHelper(context,db_name);
    }

    private boolean isListEmpty(List<?> list) {
        boolean flag = false;
        if (list == null || list.size() == 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Whitespace-only text counts as empty, because the string is trimmed before its length is
     * checked.
     */
    private boolean isTextEmpty(String text) {
        boolean flag = false;
        if (text == null || text.trim().length() == 0) {
            flag = true;
        }
        return flag;
    }

}
