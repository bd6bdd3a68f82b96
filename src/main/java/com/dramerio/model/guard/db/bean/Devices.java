package com.dramerio.model.guard.db.bean;

/**
 * One position (a device's channel) a guard plan watches, as the plan's device list sends it.
 */
public class Devices {

    private String device_auto_id;
    private String channel_id;
    private String alias;

    public String getDevice_auto_id() {
        return device_auto_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    /** The name given to the channel. */
    public String getAlias() {
        return alias;
    }
}
