package com.dramerio.model.thridpart.logger.bean;

import com.dramerio.model.thridpart.utils.DateUtils;

/**
 * One usage log: what was done (type: 1 a signed-in session, 3 video playing) and from when to
 * when. Uploaded as JSON {"type":..,"start_time":..,"end_time":..}, times as
 * "yyyy-MM-dd HH:mm:ss".
 */
public class CLoggerInfo {

    private final int type;
    private final String start_time;
    private String end_time;

    /** Starts now; the end is now too until updateEndTime moves it. */
    public CLoggerInfo(int type) {
        this.type = type;
        this.start_time = DateUtils.getInstance().createDate();
        this.end_time = start_time;
    }

    /** The session or playing lasted until now. */
    public void updateEndTime() {
        end_time = DateUtils.getInstance().createDate();
    }
}
