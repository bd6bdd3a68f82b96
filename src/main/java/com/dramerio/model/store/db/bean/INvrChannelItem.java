package com.dramerio.model.store.db.bean;

/**
 * A channel of an NVR: which device is bound to it and whether it is open.
 */
public interface INvrChannelItem {

    /** The id of the device bound to this channel; "" when none is. */
    String getBindDeviceID();

    /** True when the channel is open (its camera shown). */
    boolean isOpen();

    /** The channel's number on the NVR. */
    String getChannelID();
}
