package com.dramerio.model.vrp.http.entity;

import java.util.ArrayList;

/**
 * The statistics of one event type: {"property_id", "property_name", "total_count" (its events),
 * "handle_count" (the handled ones), "stores": [VRPStore]}. The cached copy has no stores (null).
 */
public class VRPProperty {

    private String property_id;
    private String property_name;
    private int total_count;
    private int handle_count;
    private ArrayList<VRPStore> stores;

    public VRPProperty() {
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getProperty_name() {
        return property_name;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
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

    public ArrayList<VRPStore> getStores() {
        return stores;
    }
}
