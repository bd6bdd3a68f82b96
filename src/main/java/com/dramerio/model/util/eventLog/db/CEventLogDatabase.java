/*
 * Thin wrapper that passes add, query and clear straight to a CEventLogSqliteDBImpl built from the
 * same context and user name. It adds no caching or checks of its own.
 */
package com.dramerio.model.util.eventLog.db;

import android.content.Context;

import com.frame.lib.task.TaskManager;

import java.util.List;

/**
 * 事件日志数据库管理类
 */
public class CEventLogDatabase {

    private IEventLogSqliteDBDao mIEventLogSqliteDBDao;
    private TaskManager mTaskManager;

    public CEventLogDatabase(Context context, String userName) {
        mIEventLogSqliteDBDao = new CEventLogSqliteDBImpl(context, userName);
        mTaskManager = new TaskManager();
    }


    public void addEventLog(EventLogBean mEventLogBean) {
        mIEventLogSqliteDBDao.addEventLog(mEventLogBean);
    }

    public List<EventLogBean> queryEventLogList() {
        return mIEventLogSqliteDBDao.queryEventLogList();
    }

    public void clearEventLogTable() {
        mIEventLogSqliteDBDao.clearEventLogTable();
    }
}
