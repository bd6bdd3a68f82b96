package com.dramerio.player.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The reply of a cloud recording query: one Cloud per recording that meets the asked range.
 */
public class CloudPlayerEntity extends BaseEntity {

    private List<Cloud> data;

    /** The recordings; null or empty when there are none. */
    public List<Cloud> getData() {
        return data;
    }

    /**
     * One recording: where it starts, and which 20-second slots from there hold video. uploadinfo
     * is hex, one bit per slot, the most significant bit of the first digit being the slot that
     * starts at start_utc (PlayerManager.change reads it so).
     */
    public static class Cloud {

        private long start_utc;
        private String uploadinfo;

        /** The start of the first slot, in epoch seconds. */
        public long getStart_utc() {
            return start_utc;
        }

        public String getUploadinfo() {
            return uploadinfo;
        }
    }
}
