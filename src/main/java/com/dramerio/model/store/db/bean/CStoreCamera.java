/*
 * Holds one camera device of a store: its auto id, its offline time, its channels as
 * StoreCameraEntity channel objects, and the id of the store it belongs to.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.store.http.bean.StoreCameraEntity;

import java.util.List;

public class CStoreCamera implements IStoreCamera {

    private String mDeviceAutoId;
    private String mOffLineTime;
    private List<StoreCameraEntity.StoreCameraChannel> mChannel;
    private String mStoreId;

    @Override
    public void setDeviceAutoId(String deviceAutoId) {
        mDeviceAutoId = deviceAutoId;
    }

    @Override
    public String getDeviceAutoId() {
        return mDeviceAutoId;
    }

    @Override
    public void setOffLineTime(String offLineTime) {
        mOffLineTime = offLineTime;
    }

    @Override
    public String getOffLineTime() {
        return mOffLineTime;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getChannel; a null list is stored as given.
     */
    @Override
    public void setChannel(List<StoreCameraEntity.StoreCameraChannel> channel) {
        mChannel = channel;
    }

    @Override
    public List<StoreCameraEntity.StoreCameraChannel> getChannel() {
        return mChannel;
    }

    @Override
    public void setStoreId(String storeId) {
        mStoreId = storeId;
    }

    @Override
    public String getStoreId() {
        return mStoreId;
    }
}
