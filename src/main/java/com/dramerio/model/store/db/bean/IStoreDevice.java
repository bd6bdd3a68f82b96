/*
 * Declares a device's link to its store. Both ids can be read, but the update time can only be
 * set.
 */
package com.dramerio.model.store.db.bean;

/**
 * A device of a store.
 */
public interface IStoreDevice {

    void setDeviceAutoId(String deviceAutoId);

    String getDeviceAutoId();

    void setStoreId(String storeId);

    String getStoreId();

    void setLastUpTime(String lastUpTime);
}
