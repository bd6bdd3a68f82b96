package com.dramerio.model.vrp.bean;

import java.io.Serializable;

/**
 * The chosen period of the statistics, passed between VRPActivity and VRPChooseTimeActivity as an
 * Intent extra: the option (0 today, 1 the last 7 days, 2 30 days, 3 90 days, 4 180 days,
 * 5 custom) and the start and end times ("yyyy-MM-dd HH:mm:ss").
 */
public class ChoostimeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int time;
    private String startTime;
    private String endTime;

    public ChoostimeBean() {
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
