/*
 * Runs each guard-list database operation by wrapping one IGuardSqliteDao call in a GuardDBTask
 * and adding it to this object's own TaskManager, which then runs it as it schedules tasks. The
 * constructor builds the DAO for a given user name, and the public methods only queue work and
 * return. Of the four operations, only queryGuardList passes a result callback. The replace,
 * update and delete tasks return values that no callback receives.
 */
package com.dramerio.model.guard.model;

import android.content.Context;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.frame.lib.task.TaskManager;
import com.dramerio.model.guard.db.CGuardSqliteImpl;
import com.dramerio.model.guard.db.IGuardSqliteDao;
import com.dramerio.model.guard.db.bean.IGuardList;
import com.dramerio.model.guard.model.interf.IGuardListCallback;
import com.dramerio.model.guard.task.GuardDBTask;

import java.util.List;

public class CGuardDatabase {

    private TaskManager mTaskManager;
    private IGuardSqliteDao mGuardSqliteDao;

    /**
     * Each instance gets a fresh TaskManager and a DAO opened for userName, so two instances never
     * share a task queue.
     */
    public CGuardDatabase(Context context , String userName) {
        mTaskManager = new TaskManager();
        mGuardSqliteDao = new CGuardSqliteImpl(context, userName);
    }

    /**
     * The task keeps a reference to the list rather than a copy, so changes the caller makes
     * before the task runs are what get written.
     */
    public void replaceGuardList(final List<IGuardList> list) {
        mTaskManager.addTask(new GuardDBTask<>(0, new GuardDBTask.OnTaskListener<List<IGuardList>>() {

            @Override
            public List<IGuardList> doTask() {
                mGuardSqliteDao.replaceGuardList(list);
                return list;
            }
        }));
    }

    /**
     * A null callback is allowed; the query still runs and its result is simply dropped. Only a
     * success path is wired, so a failed query reaches no callback.
     */
    public void queryGuardList(final IGuardListCallback<List<IGuardList>> callback) {
        mTaskManager.addTask(new GuardDBTask<>(0, new GuardDBTask.OnTaskListener<List<IGuardList>>() {

            @Override
            public List<IGuardList> doTask() {
                return mGuardSqliteDao.queryGuardList();
            }
        }, new ITask.ITaskCallBack<List<IGuardList>>() {
            @Override
            public void success(MSG<List<IGuardList>> obj) {
                if (callback != null) {
                    callback.onGuardListDBSuccess(obj.getObj());
                }
            }
        }));
    }

    /**
     * CGuardManager passes "0" after a plan is opened and "1" after it is closed; this method
     * stores status as given.
     */
    public void updateGuardList(final String planID, final String status) {
        mTaskManager.addTask(new GuardDBTask<>(0, new GuardDBTask.OnTaskListener<String>() {
            @Override
            public String doTask() {
                mGuardSqliteDao.updateGuardListStatus(planID, status);
                return planID;
            }
        }));
    }

    public void deleteGuardList(final String planID) {
        mTaskManager.addTask(new GuardDBTask<>(0, new GuardDBTask.OnTaskListener<Boolean>() {

            @Override
            public Boolean doTask() {
                // The Boolean from the DAO becomes the task result, but with no callback attached
                // the caller never learns whether a row was removed.
                return  mGuardSqliteDao.deleteGuardList(planID);
            }
        }));
    }
}
