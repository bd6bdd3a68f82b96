/*
 * Holds a reply's pictures by store: a store id and an array of picture strings.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The pictures of stores.
 */
public class StorePictureEntity extends BaseEntity {

    private List<StorePicture> data;

    public List<StorePicture> getData() {
        return data;
    }

    public static class StorePicture {

        private String store_id;
        /**
         * An array, not a list. It may be null when the reply has no pictures, so check it before
         * reading its length.
         */
        private String[] pic_list;

        public String getStore_id() {
            return store_id;
        }

        public String[] getPic_list() {
            return pic_list;
        }
    }
}
