package com.dramerio.model.thridpart.module.bean;

/**
 * A place in a store that a camera watches: the property (position) and the device channel on it.
 */
public interface IStoreProperty {

    void setPropertyId(String propertyId);

    String getPropertyId();

    void setPropertyName(String propertyName);

    String getPropertyName();

    void setLastUpTime(String lastUpTime);

    /** The id of the device that watches this place. */
    String getDeviceID();

    String getChannelID();

    /** The name given to the device channel. */
    String getAlias();
}
