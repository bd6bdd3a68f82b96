/*
 * Routes event-property and VRP reads and writes through the SQLite DAO by wrapping each call in a
 * VRPDBTask and queuing it on a TaskManager. Each public method builds a task whose doTask makes
 * exactly one DAO call. Query methods pass the caller's callback so the DAO result can be
 * delivered. Replace methods pass no callback. The DAO and the task manager are created once per
 * instance and shared by all four methods.
 */
package com.dramerio.model.vrp.model;

import android.content.Context;

import com.frame.lib.task.ITask;
import com.frame.lib.task.TaskManager;
import com.dramerio.model.vrp.db.CVRPSqliteImpl;
import com.dramerio.model.vrp.db.IVRPSqliteDao;
import com.dramerio.model.vrp.db.bean.IEventProperty;
import com.dramerio.model.vrp.http.entity.VRPDate;
import com.dramerio.model.vrp.task.VRPDBTask;

import java.util.List;

public class CVRPDatabase {

    private IVRPSqliteDao mVRPSqliteDao;

    /**
     * This single manager per database object receives every task that the four methods create.
     */
    private TaskManager mTaskManager = new TaskManager();


    public CVRPDatabase(Context context, String dbName) {

        mVRPSqliteDao = new CVRPSqliteImpl(context, dbName);
    }


    public void queryEventProperty(final String propertyId, ITask.ITaskCallBack<List<IEventProperty>> callBack) {

        // The listener runs the DAO query, and its returned list is the value the task pairs with
        // callBack.
        VRPDBTask<List<IEventProperty>> task = new VRPDBTask<>(0, new VRPDBTask.OnTaskListener<List<IEventProperty>>() {
            @Override
            public List<IEventProperty> doTask() {

                return mVRPSqliteDao.queryEventProperty(propertyId);
            }
        }, callBack);

        mTaskManager.addTask(task);
    }


    public void replaceEventProperty(final List<IEventProperty> data) {

        VRPDBTask<List<IEventProperty>> task = new VRPDBTask<>(0, new VRPDBTask.OnTaskListener<List<IEventProperty>>() {
            @Override
            public List<IEventProperty> doTask() {

                mVRPSqliteDao.replaceEventProperty(data);
                // This hands back the same list it was given because doTask must yield a value of
                // the task's result type, even for a write.
                return data;
            }
        });

        mTaskManager.addTask(task);
    }


    public void queryVRP(ITask.ITaskCallBack<VRPDate> callBack) {

        VRPDBTask<VRPDate> task = new VRPDBTask<>(0, new VRPDBTask.OnTaskListener<VRPDate>() {
            @Override
            public VRPDate doTask() {

                return mVRPSqliteDao.queryAllVRPList();
            }
        }, callBack);

        mTaskManager.addTask(task);
    }


    public void replaceVRP(final VRPDate data) {

        VRPDBTask<VRPDate> task = new VRPDBTask<>(0, new VRPDBTask.OnTaskListener<VRPDate>() {
            @Override
            public VRPDate doTask() {

                mVRPSqliteDao.replaceVRPList(data);
                return data;
            }
        });

        mTaskManager.addTask(task);
    }


}
