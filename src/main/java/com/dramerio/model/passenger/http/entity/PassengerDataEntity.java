package com.dramerio.model.passenger.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Reply of the passenger data request (the host root): the hourly totals of one day over the
 * asked stores, or over all of the user's stores when none are named.
 */
public class PassengerDataEntity extends BaseEntity {
    private PassengerData data;

    public PassengerData getData() {
        return data;
    }

    /**
     * The day and its hours: items holds every hour of the day in order, hour "0" first.
     */
    public static class PassengerData {
        private String date;
        private List<PassengerDataItems> items;

        public String getDate() {
            return date;
        }

        public List<PassengerDataItems> getItems() {
            return items;
        }
    }

    /**
     * One hour: hour is the hour of day it starts ("0" to "23"); the counts are the people who
     * came in and who passed by.
     */
    public static class PassengerDataItems {
        private String hour;
        private String entry_count;
        private String pass_count;

        public String getHour() {
            return hour;
        }

        public String getEntry_count() {
            return entry_count;
        }

        public String getPass_count() {
            return pass_count;
        }
    }
}
