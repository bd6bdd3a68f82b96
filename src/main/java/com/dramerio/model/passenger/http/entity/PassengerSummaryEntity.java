/*
 * Holds the passenger-summary response as a flat list of detail rows with no store grouping.
 * CPassengerNetwork wraps these rows in one placeholder store entry before converting them.
 */
package com.dramerio.model.passenger.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class PassengerSummaryEntity extends BaseEntity {
    private List<PassengerDetailEntity.PassengerItem> data;

    public List<PassengerDetailEntity.PassengerItem> getData() {
        return data;
    }

    public void setData(List<PassengerDetailEntity.PassengerItem> data) {
        this.data = data;
    }
}
