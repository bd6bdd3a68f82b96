/*
 * Holds the store-list response: BaseEntity's status fields plus a data object that wraps an array
 * of store id strings. CPassengerNetwork turns each id into one CStoreList.
 */
package com.dramerio.model.passenger.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class PassengerStoreEntity extends BaseEntity{
    private PassengerStore data;

    public PassengerStore getData() {
        return data;
    }

    public void setData(PassengerStore data) {
        this.data = data;
    }

    public class PassengerStore {
        private String[] store_ids;

        public String[] getStore_ids() {
            return store_ids;
        }

        public void setStore_ids(String[] store_ids) {
            this.store_ids = store_ids;
        }
    }
}
