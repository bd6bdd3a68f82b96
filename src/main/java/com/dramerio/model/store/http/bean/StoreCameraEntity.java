/*
 * Holds a reply's cameras by device: the device's store, its offline time, and a list of channels,
 * each with an id and a status string.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The cameras of stores: per device, its store, its offline time and each channel's status ("0"
 * offline).
 */
public class StoreCameraEntity extends BaseEntity {

    private List<StoreCamera> data;

    public List<StoreCamera> getData() {
        return data;
    }

    public static class StoreCamera {

        private String store_id;
        private String device_auto_id;
        private String offline_time;
        /**
         * IStoreCamera.setChannel takes this same element type, so the list can be handed over
         * without conversion.
         */
        private List<StoreCameraChannel> channel;

        public String getStore_id() {
            return store_id;
        }

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public String getOffline_time() {
            return offline_time;
        }

        public List<StoreCameraChannel> getChannel() {
            return channel;
        }
    }

    public static class StoreCameraChannel {

        private String channel_id;
        /**
         * A string in which "0" means offline; compare it as text, not as a number.
         */
        private String status;

        public String getChannel_id() {
            return channel_id;
        }

        public String getStatus() {
            return status;
        }
    }
}
