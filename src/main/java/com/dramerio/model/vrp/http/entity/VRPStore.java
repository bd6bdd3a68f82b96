package com.dramerio.model.vrp.http.entity;

import java.io.Serializable;

/**
 * One store's share of an event type in the statistics: {"store_id", "store_name",
 * "total_count"}. Serializable because it travels inside PieChartView.Pie as an Intent extra.
 */
public class VRPStore implements Serializable {

    private static final long serialVersionUID = 1L;

    private String store_id;
    private String store_name;
    private int total_count;

    public VRPStore() {
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public int getTotal_count() {
        return total_count;
    }
}
