/*
 * Holds a list of times and a flat list of cloud intervals, and answers whether a given time falls
 * inside any of those intervals.
 */
package com.dramerio.HYPlayer.entity;

public class HistoryEntitiy {

    private long[] timeArray;
    private long[] cloudArray;

    private boolean cloud;

    public long[] getTimeArray() {
        return timeArray;
    }

    public void setTimeArray(long[] timeArray) {
        this.timeArray = timeArray;
    }

    public long[] getCloudArray() {

        return cloudArray;
    }

    public void setCloudArray(long[] cloudArray) {
        this.cloudArray = cloudArray;
    }

    //是否在云中
    public boolean isCloud(long time) {
        boolean result = false;
        for (int i = 0; i < cloudArray.length; i += 2) {
            if (cloudArray[i] < time && time < cloudArray[i + 1]) {
                result = true;
                break;
            }
        }

        return result;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }
}
