/*
 * Models a response whose data is a flat list of the same count rows as PassengerDetailEntity,
 * with no per-store grouping.
 */
package com.dramerio.model.traffic.http.entity;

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
