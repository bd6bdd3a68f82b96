/*
 * Holds a reply's stores. Each has its name, code, address, owner and phone details, location,
 * measure, picture, and the ids of its area and group, all as strings.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The stores the user may see.
 */
public class StoreListEntity extends BaseEntity {

    /**
     * Nothing in the class assigns the list, so it stays null unless something fills it
     * reflectively; each entry can only be read.
     */
    private List<StoreList> data;

    public List<StoreList> getData() {
        return data;
    }

    public static class StoreList {

        private String store_id;
        private String store_name;
        private String create_time;
        private String last_uptime;
        /**
         * Named addr here, while CStoreList stores the address through setAddress and
         * StoreDetailEntity names it store_detailed_addr.
         */
        private String addr;
        private String area;
        private String prov;
        private String city;
        private String shopowner;
        private String shopowner_phone;
        private String store_code;
        private String store_phone;
        private String store_remarks;
        private String measure;
        /**
         * A single string, unlike StorePictureEntity, which lists a store's pictures as an array.
         */
        private String store_picture;
        /**
         * CStoreList has no field for area_id or group_id, so these ids are available only on this
         * entity.
         */
        private String area_id;
        private String group_id;

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getLast_uptime() {
            return last_uptime;
        }

        public String getAddr() {
            return addr;
        }

        public String getArea() {
            return area;
        }

        public String getProv() {
            return prov;
        }

        public String getCity() {
            return city;
        }

        public String getShopowner() {
            return shopowner;
        }

        public String getShopowner_phone() {
            return shopowner_phone;
        }

        public String getStore_code() {
            return store_code;
        }

        public String getStore_phone() {
            return store_phone;
        }

        public String getStore_remarks() {
            return store_remarks;
        }

        public String getMeasure() {
            return measure;
        }

        public String getStore_picture() {
            return store_picture;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getGroup_id() {
            return group_id;
        }
    }
}
