/*
 * Holds a reply's channel entries, each keyed by device_auto_id and carrying a property id, an
 * upload rate and an update time, all as strings.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The channels of devices.
 */
public class StoreChannelEntity extends BaseEntity {

    private List<StoreChannel> data;

    public List<StoreChannel> getData() {
        return data;
    }

    public static class StoreChannel {

        /**
         * The entry has no channel id of its own; the device and property ids are its only keys.
         */
        private String device_auto_id;
        private String property_id;
        private String upload_rate;
        private String last_uptime;

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public String getProperty_id() {
            return property_id;
        }

        public String getUpload_rate() {
            return upload_rate;
        }

        public String getLast_uptime() {
            return last_uptime;
        }
    }
}
