/*
 * Holds a reply's favourite stores, each as a store id and creation time, the same pair that
 * IStoreCollect stores.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The user's favourite stores.
 */
public class StoreCollectEntity extends BaseEntity {

    /**
     * Null unless a parser fills it, since nothing here assigns it.
     */
    private List<StoreCollect> data;

    public List<StoreCollect> getData() {
        return data;
    }

    public static class StoreCollect {

        private String store_id;
        private String create_time;

        public String getStore_id() {
            return store_id;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
