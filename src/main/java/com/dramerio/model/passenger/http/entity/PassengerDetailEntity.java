/*
 * Holds the parsed body of a passenger-detail response. The body is a list of per-store entries,
 * each with a store id, a label and a list of rows; every row carries a date, an hour, a pass
 * count and an entry count, all kept as strings. The status code and message come from BaseEntity,
 * and CPassengerNetwork checks them before it reads the data. The summary response reuses the same
 * row type, so both responses feed one conversion path.
 */
package com.dramerio.model.passenger.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class PassengerDetailEntity extends BaseEntity{
    private List<PassengerDetail> data;

    public List<PassengerDetail> getData() {
        return data;
    }

    public void setData(List<PassengerDetail> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an enclosing entity; CPassengerNetwork does this
     * to wrap summary rows under a placeholder store id.
     */
    public static class PassengerDetail {
        private String store_id;
        private String store_label;
        private List<PassengerItem> list;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_label() {
            return store_label;
        }

        public void setStore_label(String store_label) {
            this.store_label = store_label;
        }

        public List<PassengerItem> getList() {
            return list;
        }

        public void setList(List<PassengerItem> list) {
            this.list = list;
        }
    }

    /**
     * Declared as an inner class rather than a static one, so code that creates a row with new
     * needs an enclosing PassengerDetailEntity instance. Counts are strings and are not parsed
     * here.
     */
    public class PassengerItem {
        private String date;
        private String pass_count;
        private String entry_count;
        private String hour;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getPass_count() {
            return pass_count;
        }

        public void setPass_count(String pass_count) {
            this.pass_count = pass_count;
        }

        public String getEntry_count() {
            return entry_count;
        }

        public void setEntry_count(String entry_count) {
            this.entry_count = entry_count;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }
    }
}
