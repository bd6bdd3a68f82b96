package com.dramerio.model.util.eventLog.db;

/**
 * One recorded event: the seven-digit event code (UploadEventLogUtils.CODE_*) and when it
 * happened, in milliseconds since the epoch, as text. One row of the event-log table.
 */
public class EventLogBean {

    public String code;
    public String time;

    /** An empty event, filled field by field (as rows are read from the table). */
    public EventLogBean() {
    }

    public EventLogBean(String code, String time) {
        this.code = code;
        this.time = time;
    }
}
