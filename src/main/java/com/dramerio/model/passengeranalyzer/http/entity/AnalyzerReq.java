package com.dramerio.model.passengeranalyzer.http.entity;

/**
 * The query of the analyzer statistics: the first and last day of the period ("yyyy-MM-dd") and
 * the counters to sum, comma-joined device ids.
 */
public class AnalyzerReq {

    private String start_time;
    private String end_time;
    private String entry_device_ids;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEntry_device_ids() {
        return entry_device_ids;
    }

    public void setEntry_device_ids(String entry_device_ids) {
        this.entry_device_ids = entry_device_ids;
    }
}
