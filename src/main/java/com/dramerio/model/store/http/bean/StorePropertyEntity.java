/*
 * Holds a reply's properties, each with an id, a name and an update time; CStoreProperty has a
 * setter for each of these.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The properties channels can watch.
 */
public class StorePropertyEntity extends BaseEntity {

    private List<StoreProperty> data;

    public List<StoreProperty> getData() {
        return data;
    }

    public static class StoreProperty {

        /**
         * StoreChannelEntity entries carry a property_id field with the same name.
         */
        private String property_id;
        private String property_name;
        private String last_uptime;

        public String getProperty_id() {
            return property_id;
        }

        public String getProperty_name() {
            return property_name;
        }

        public String getLast_uptime() {
            return last_uptime;
        }
    }
}
