/*
 * Keeps one shared access point to the event-tracking log store. getInstance creates the single
 * manager lazily under a class lock. init opens a database object for a given user. Each data
 * method first calls resetEventLogDatabase, which opens one from the stored login name if init
 * never ran. Add, query and clear then pass through CEventLogDatabase to the SQLite layer.
 */
package com.dramerio.model.util.eventLog;

import android.content.Context;

import com.dramerio.anyan.BaseApplication;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.util.eventLog.db.CEventLogDatabase;
import com.dramerio.model.util.eventLog.db.EventLogBean;

import java.util.List;

/**
 * 事件跟踪日志管理类
 */
public class EventLogManager {

    private static EventLogManager instance;
    public CEventLogDatabase mEventLogDatabase;

    private EventLogManager() {
    }

    public static EventLogManager getInstance() {
        if(instance == null){
            synchronized (EventLogManager.class){
                if(instance == null){
                    instance = new EventLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any existing database object on every call, so later calls go to the one built
     * here.
     */
    public void init(Context context, String userName) {
        mEventLogDatabase = new CEventLogDatabase(context, userName);
    }

    public void addEventLog(EventLogBean bean) {
        resetEventLogDatabase();
        // A null bean is dropped silently instead of being written.
        if (mEventLogDatabase != null && bean != null)
            mEventLogDatabase.addEventLog(bean);
    }

    /**
     * Safe to call before init, because resetEventLogDatabase supplies the database object first.
     */
    public List<EventLogBean> queryEventLogList() {
        resetEventLogDatabase();
        return mEventLogDatabase.queryEventLogList();
    }

    public void clearEventLogTable() {
        resetEventLogDatabase();
        mEventLogDatabase.clearEventLogTable();
    }

    public void resetEventLogDatabase() {
        if (mEventLogDatabase == null) {
            // Falls back to Constant.defalutValue when no login name has been saved under
            // "currentLogin_username".
            String u_name = (String) SharedPreferencesUtils.getData(BaseApplication.getInstance(), "currentLogin_username", Constant.defalutValue);
            mEventLogDatabase = new CEventLogDatabase(AppMgrUtils.getInstance().getContext(), u_name);
        }
    }

}
