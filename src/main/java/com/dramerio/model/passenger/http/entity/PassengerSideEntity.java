package com.dramerio.model.passenger.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Reply of keliu/pass_count_by_day: for each store, the people who passed by during each hour of
 * one day.
 */
public class PassengerSideEntity extends BaseEntity {
    private List<PassengerSide> data;

    public List<PassengerSide> getData() {
        return data;
    }

    /**
     * One store's day: items holds every hour of the day in order, so item n is hour n.
     */
    public static class PassengerSide {
        private String store_id;
        private String date;
        private List<PassengerSideItem> items;

        public String getStore_id() {
            return store_id;
        }

        public String getDate() {
            return date;
        }

        public List<PassengerSideItem> getItems() {
            return items;
        }
    }

    /**
     * One hour: hour is the hour of day it starts ("0" to "23").
     */
    public static class PassengerSideItem {
        private String hour;
        private String pass_count;

        public String getHour() {
            return hour;
        }

        public String getPass_count() {
            return pass_count;
        }
    }
}
