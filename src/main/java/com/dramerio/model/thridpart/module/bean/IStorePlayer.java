package com.dramerio.model.thridpart.module.bean;

import java.io.Serializable;

/**
 * What the player screen is asked to play: which channel of which store's device, live or from a
 * time back, and whether the device is virtual. Serializable, as it travels in an intent.
 */
public interface IStorePlayer extends Serializable {

    void setChannelID(String channelID);

    String getChannelID();

    void setStoreID(String storeID);

    String getStoreID();

    void setDeviceAutoID(String deviceAutoID);

    String getDeviceAutoID();

    /** Whether to play live. */
    void setRealtime(boolean realtime);

    boolean isRealtime();

    /** The time to play back from, in milliseconds; 0 for none. */
    void setBackTime(long backTime);

    long getBackTime();

    /** Whether the device is a virtual (fictitious) one. */
    void setVirtual(boolean virtual);

    boolean isVirtual();
}
