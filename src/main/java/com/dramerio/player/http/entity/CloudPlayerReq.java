package com.dramerio.player.http.entity;

/**
 * A query of a channel's cloud recordings between two times: the device, its channel, and the
 * start and end as epoch seconds in text.
 */
public class CloudPlayerReq {

    private String device_id;
    private String channel_id;
    private String start_time;
    private String end_time;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
