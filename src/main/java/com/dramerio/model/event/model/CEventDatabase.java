/*
 * Queues every event database read and write as an EventDBTask on this instance's own TaskManager,
 * and each task calls the CEventSqliteImpl DAO for the module given at construction. Writes get no
 * callback, so callers learn nothing of their result. Reads hand the query result back through a
 * callback. queryEventList wraps the caller's IEventListCallback, while queryEventProperty passes
 * its ITaskCallBack straight through.
 */
package com.dramerio.model.event.model;

import android.content.Context;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.frame.lib.task.TaskManager;
import com.dramerio.model.event.db.CEventSqliteImpl;
import com.dramerio.model.event.db.IEventSqliteDao;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.IEventProperty;
import com.dramerio.model.event.model.interf.IEventListCallback;
import com.dramerio.model.event.task.EventDBTask;

import java.util.List;

public class CEventDatabase {
    private IEventSqliteDao mIEventSqliteDao;
    /**
     * Each CEventDatabase creates its own TaskManager, so tasks from different instances are
     * queued separately.
     */
    private TaskManager mTaskManager = new TaskManager();

    public CEventDatabase(Context context,String moduleKey) {
        mIEventSqliteDao = new CEventSqliteImpl(context,moduleKey);
    }
    //事件列表
    public void replaceEventList(final List<IEventList> list, final boolean isNew) {
        mTaskManager.addTask(new EventDBTask<>(0, new EventDBTask.OnTaskListener<List<IEventList>>() {
            @Override
            public List<IEventList> doTask() {
                // isNew is passed on to the DAO as its mergeDate argument.
                mIEventSqliteDao.replaceEventList(list, isNew);
                return list;
            }
        }));
    }

    public void updateEventList(final String eventID, final String status) {
        mTaskManager.addTask(new EventDBTask<>(0, new EventDBTask.OnTaskListener<IEventList>() {
            @Override
            public IEventList doTask() {
                mIEventSqliteDao.updateEventList(eventID, status);
                // The task yields null, and no callback is attached to receive it.
                return null;
            }
        }));
    }

    public void queryEventList(final int eventFlag, final IEventListCallback<List<IEventList>> callback) {
        mTaskManager.addTask(new EventDBTask<>(0, new EventDBTask.OnTaskListener<List<IEventList>>() {
            @Override
            public List<IEventList> doTask() {
                return mIEventSqliteDao.queryEventList(eventFlag);
            }
        }, new ITask.ITaskCallBack<List<IEventList>>() {
            @Override
            public void success(MSG<List<IEventList>> msg) {
                // A null callback is allowed; the query still runs and its result is dropped.
                if (callback != null) {
                    callback.onEventListDBSuccess(msg.getObj());
                }
            }
        }));
    }

    //事件属性
    public void replaceEventProperty(final List<IEventProperty> list) {
        mTaskManager.addTask(new EventDBTask<List<IEventProperty>>(0, new EventDBTask.OnTaskListener<List<IEventProperty>>() {
            @Override
            public List<IEventProperty> doTask() {
                mIEventSqliteDao.replaceEventProperty(list);
                return list;
            }
        }));
    }

    /**
     * back is handed to the task as given, so it receives the MSG that carries the property list.
     */
    public void queryEventProperty(final String propertyId, ITask.ITaskCallBack<List<IEventProperty>> back) {
        mTaskManager.addTask(new EventDBTask<>(0, new EventDBTask.OnTaskListener<List<IEventProperty>>() {
            @Override
            public List<IEventProperty> doTask() {
                return mIEventSqliteDao.queryEventProperty(propertyId);
            }
        }, back));
    }
}
