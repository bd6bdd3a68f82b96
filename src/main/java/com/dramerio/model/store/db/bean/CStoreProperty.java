package com.dramerio.model.store.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreProperty;

/**
 * A property a channel can watch (an entrance, a cashier desk, ...); handed to the modules with
 * the channel it names.
 */
public class CStoreProperty implements IStoreProperty {

    private String mPropertyId;
    private String mPropertyName;
    private String mLastUpTime;
    private String mDeviceID;
    private String mChannelID;
    private String mAlias;

    public CStoreProperty() {
    }

    /** The property a channel watches, with the channel's device, id and name. */
    public CStoreProperty(IStoreChannel channel) {
        mPropertyId = channel.getPropretyId();
        mPropertyName = channel.getPropertyName();
        mLastUpTime = channel.getLastUpTime();
        mDeviceID = channel.getDeviceAutoId();
        mChannelID = channel.getChannelID();
        mAlias = channel.getAlias();
    }

    /** A channel already chosen as a position, rebuilt from a picker's extras. */
    public CStoreProperty(String deviceId, String alias, String channelId) {
        mDeviceID = deviceId;
        mAlias = alias;
        mChannelID = channelId;
    }

    @Override
    public void setPropertyId(String propertyId) {
        mPropertyId = propertyId;
    }

    @Override
    public String getPropertyId() {
        return mPropertyId;
    }

    @Override
    public void setPropertyName(String propertyName) {
        mPropertyName = propertyName;
    }

    @Override
    public String getPropertyName() {
        return mPropertyName;
    }

    @Override
    public void setLastUpTime(String lastUpTime) {
        mLastUpTime = lastUpTime;
    }

    @Override
    public String getDeviceID() {
        return mDeviceID;
    }

    @Override
    public String getChannelID() {
        return mChannelID;
    }

    @Override
    public String getAlias() {
        return mAlias;
    }
}
