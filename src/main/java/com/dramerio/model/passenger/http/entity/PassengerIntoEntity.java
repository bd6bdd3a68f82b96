package com.dramerio.model.passenger.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Reply of keliu/entry_count_by_day: for each store, the people who came in during each hour of
 * one day. Counts arrive as strings.
 */
public class PassengerIntoEntity extends BaseEntity {
    private List<PassengerInto> data;

    public List<PassengerInto> getData() {
        return data;
    }

    /**
     * One store's day: items holds every hour of the day in order, hour "0" first.
     */
    public static class PassengerInto {
        private String store_id;
        private String date;
        private List<PassengerIntoItem> items;

        public String getStore_id() {
            return store_id;
        }

        public String getDate() {
            return date;
        }

        public List<PassengerIntoItem> getItems() {
            return items;
        }
    }

    /**
     * One hour: hour is the hour of day it starts ("0" to "23").
     */
    public static class PassengerIntoItem {
        private String hour;
        private String enter_count;
        private String leave_count;

        public String getHour() {
            return hour;
        }

        public String getEnter_count() {
            return enter_count;
        }

        public String getLeave_count() {
            return leave_count;
        }
    }
}
