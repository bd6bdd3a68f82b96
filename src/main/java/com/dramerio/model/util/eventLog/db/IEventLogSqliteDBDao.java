package com.dramerio.model.util.eventLog.db;

import java.util.List;

/**
 * Storage of the recorded events waiting for upload. Every call runs synchronously on the
 * caller's thread.
 */
public interface IEventLogSqliteDBDao {

    /** Stores one event after those already kept. */
    void addEventLog(EventLogBean mEventLogBean);

    /** All kept events in the order they were added; empty, never null, when none is kept. */
    List<EventLogBean> queryEventLogList();

    /** Drops every kept event. */
    void clearEventLogTable();
}
