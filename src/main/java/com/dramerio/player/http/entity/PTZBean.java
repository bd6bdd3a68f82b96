package com.dramerio.player.http.entity;

/**
 * A pan/tilt/zoom command for one channel of a device. type: 1 up, 2 down, 3 left, 4 right,
 * 5 zoom in, 6 zoom out (7, stop, goes to the stop request instead).
 */
public class PTZBean {

    private String device_id;
    private String channel_id;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
