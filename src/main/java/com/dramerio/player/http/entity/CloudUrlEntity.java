package com.dramerio.player.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The reply of a cloud recording address query: where the recording can be played from.
 */
public class CloudUrlEntity extends BaseEntity {

    private CloudUrl data;

    public CloudUrl getData() {
        return data;
    }

    /** A playable address of a cloud recording, and the span of time it plays. */
    public static class CloudUrl {

        private String url;
        private long start_utc;
        private long end_utc;

        /** The address of the video; it plays from getStart_utc() on. */
        public String getUrl() {
            return url;
        }

        /** The moment the video's first frame shows, in epoch seconds: the time asked for. */
        public long getStart_utc() {
            return start_utc;
        }

        /** The end of the recording, in epoch seconds. */
        public long getEnd_utc() {
            return end_utc;
        }
    }
}
