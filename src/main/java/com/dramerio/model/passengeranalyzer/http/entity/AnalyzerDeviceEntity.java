package com.dramerio.model.passengeranalyzer.http.entity;

import java.util.List;

/**
 * The passenger counters of the analyzer grouped by store, as the dashboard builds them from the
 * third-device list and the store picker shows them.
 */
public class AnalyzerDeviceEntity {

    /** One store with its counters. */
    public static class Stores {

        private String store_id;
        private String store_name;
        private List<StoresDataItems> devices;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public List<StoresDataItems> getDevices() {
            return devices;
        }

        public void setDevices(List<StoresDataItems> devices) {
            this.devices = devices;
        }
    }

    /** One counter: its id (sent as an entry device id), its name and its store. */
    public static class StoresDataItems {

        public String device_auto_id;
        public String alias;
        public String store_id;

        public StoresDataItems(String device_auto_id, String alias) {
            this.device_auto_id = device_auto_id;
            this.alias = alias;
        }
    }
}
