/*
 * Holds a reply's store details: phone, detailed address, remarks, update time, and province, city
 * and area. All are strings keyed by store_id, and IStoreDetail has a setter for each of them.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The details of stores.
 */
public class StoreDetailEntity extends BaseEntity {

    private List<StoreDetail> data;

    public List<StoreDetail> getData() {
        return data;
    }

    public static class StoreDetail {

        private String store_id;
        private String store_phone;
        /**
         * A separate field from StoreListEntity's addr; the store list and the details each carry
         * their own address.
         */
        private String store_detailed_addr;
        private String store_remarks;
        private String last_uptime;
        /**
         * StoreListEntity.StoreList also has prov, city and area, so the same store's location can
         * come from either reply.
         */
        private String prov;
        private String city;
        private String area;

        public String getStore_id() {
            return store_id;
        }

        public String getStore_phone() {
            return store_phone;
        }

        public String getStore_detailed_addr() {
            return store_detailed_addr;
        }

        public String getStore_remarks() {
            return store_remarks;
        }

        public String getLast_uptime() {
            return last_uptime;
        }

        public String getProv() {
            return prov;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }
    }
}
