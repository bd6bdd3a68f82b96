/*
 * Holds a reply's devices. Each entry links a device_auto_id to a store_id with an update time,
 * the same shape IStoreDevice stores.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The devices of the user's stores.
 */
public class StoreDeviceEntity extends BaseEntity {

    private List<StoreDevice> data;

    public List<StoreDevice> getData() {
        return data;
    }

    public static class StoreDevice {

        /**
         * The same id name that StoreCameraEntity and StoreChannelEntity use to key their device
         * entries.
         */
        private String device_auto_id;
        private String store_id;
        private String last_uptime;

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getLast_uptime() {
            return last_uptime;
        }
    }
}
