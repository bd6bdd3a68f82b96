package com.dramerio.model.passengeranalyzer.http.entity;

/**
 * Hourly passenger figures of the analyzer. The dashboard only names the item type (for a list
 * it keeps but does not fill), so it has no members yet.
 */
public class AnalyzerHourEntity {

    /** The figures of one hour. */
    public static class AnalyzerHourItem {
    }
}
