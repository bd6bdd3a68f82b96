package com.dramerio.model.guard.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreProperty;

/**
 * A position already chosen for a guard plan: a device's channel and its name, rebuilt from the
 * picker's extras.
 */
public class CStoreProperty implements IStoreProperty {

    private String mPropertyId;
    private String mPropertyName;
    private String mLastUpTime;
    private final String mDeviceID;
    private final String mAlias;
    private final String mChannelID;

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

    /** When the channel last reported; null unless set. */
    public String getLastUpTime() {
        return mLastUpTime;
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
