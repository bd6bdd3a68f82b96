package com.dramerio.model.vrp.http.entity;

/**
 * The totals of the statistics: {"total_count" (the events counted, each once however many of
 * the chosen types it has), "handle_count" (the handled ones)}.
 */
public class VRPTotalStatistics {

    private int total_count;
    private int handle_count;

    public VRPTotalStatistics() {
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getHandle_count() {
        return handle_count;
    }

    public void setHandle_count(int handle_count) {
        this.handle_count = handle_count;
    }
}
