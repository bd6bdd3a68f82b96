package com.dramerio.model.guard.http.entity;

/**
 * One position of a plan being sent: turned by Gson into {"device_auto_id", "channel_id"} in the
 * "devices" field of "plan/add" and "plan/edit".
 */
public class DeviceEntity {

    private String device_auto_id;
    private String channel_id;

    public DeviceEntity(String deviceAutoId, String channelId) {
        device_auto_id = deviceAutoId;
        channel_id = channelId;
    }

    public String getDevice_auto_id() {
        return device_auto_id;
    }

    public String getChannel_id() {
        return channel_id;
    }
}
