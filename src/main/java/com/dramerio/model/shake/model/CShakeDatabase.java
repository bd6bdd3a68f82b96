/*
 * Holds the shake event DAO, a CShakeSqliteImpl built from the given context and database name,
 * alongside its own TaskManager instance.
 */
package com.dramerio.model.shake.model;

import android.content.Context;

import com.frame.lib.task.TaskManager;
import com.dramerio.model.shake.db.CShakeSqliteImpl;
import com.dramerio.model.shake.db.IShakeSqliteDao;

public class CShakeDatabase {

    private IShakeSqliteDao mEvaluateSqliteDao;
    private TaskManager mTaskManager = new TaskManager();

    public CShakeDatabase(Context context, String db_name) {
        mEvaluateSqliteDao= new CShakeSqliteImpl(context,db_name);
    }



}
