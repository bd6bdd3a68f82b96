package com.dramerio.model.store.db.bean;

/**
 * A device of a store offered for binding to an NVR channel: its id, its name and whether it is
 * bound to a channel already.
 */
public interface IStoreDeviceList {

    /** The device's id (device_auto_id), the key of its picture. */
    String getDeviceID();

    /** The name the user gave the device. */
    String getAlias();

    /** True when the device is bound to a channel of the NVR (this one or another). */
    boolean isBind();

    /** Sets the bound flag: "1" bound, "0" not. */
    void setIsBind(String isBind);
}
