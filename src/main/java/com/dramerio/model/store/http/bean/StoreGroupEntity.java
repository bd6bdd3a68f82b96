/*
 * Holds a reply's store groups, each with an id, name, creation time and update time as strings;
 * these are the values IStoreGroup keeps.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The groups of stores.
 */
public class StoreGroupEntity extends BaseEntity {

    /**
     * Null unless a parser fills it.
     */
    private List<StoreGroup> data;

    public List<StoreGroup> getData() {
        return data;
    }

    public static class StoreGroup {

        /**
         * StoreListEntity.StoreList has a group_id field with the same name.
         */
        private String group_id;
        private String group_name;
        private String create_time;
        private String last_uptime;

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getLast_uptime() {
            return last_uptime;
        }
    }
}
