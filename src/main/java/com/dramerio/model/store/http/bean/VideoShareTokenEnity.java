package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * A token that lets whoever has a share link watch one channel live until it expires.
 */
public class VideoShareTokenEnity extends BaseEntity {

    private ShareToken data;

    public ShareToken getData() {
        return data;
    }

    public static class ShareToken {

        private String share_token;
        private long expires_at;

        public String getShare_token() {
            return share_token;
        }

        /** When the token stops working, in epoch seconds. */
        public long getExpires_at() {
            return expires_at;
        }
    }
}
