package com.dramerio.model.vrp.http.entity;

import java.util.List;

/**
 * The event statistics for a choice of event types, stores and period:
 * {"property_statistics": [VRPProperty], "total_statistics": VRPTotalStatistics}.
 */
public class VRPDate {

    private List<VRPProperty> property_statistics;
    private VRPTotalStatistics total_statistics;

    public VRPDate() {
    }

    public List<VRPProperty> getProperty_statistics() {
        return property_statistics;
    }

    public void setProperty_statistics(List<VRPProperty> property_statistics) {
        this.property_statistics = property_statistics;
    }

    public VRPTotalStatistics getTotal_statistics() {
        return total_statistics;
    }

    public void setTotal_statistics(VRPTotalStatistics total_statistics) {
        this.total_statistics = total_statistics;
    }
}
