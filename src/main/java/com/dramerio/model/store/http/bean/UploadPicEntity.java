package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The reply to the report of an uploaded screenshot: the picture's id on the server.
 */
public class UploadPicEntity extends BaseEntity {

    private UploadPic data;

    public UploadPic getData() {
        return data;
    }

    public static class UploadPic {

        private String pic_id;

        public String getPic_id() {
            return pic_id;
        }
    }
}
