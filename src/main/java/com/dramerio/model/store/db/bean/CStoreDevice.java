/*
 * Links a device, by its device_auto_id, to the store it belongs to, and keeps the device's last
 * update time, which has no getter.
 */
package com.dramerio.model.store.db.bean;

public class CStoreDevice implements IStoreDevice {

    private String mDeviceAutoId;
    private String mStoreId;
    /**
     * Set through setLastUpTime but never read in this class.
     */
    private String mLastUpTime;

    @Override
    public void setDeviceAutoId(String deviceAutoId) {
        mDeviceAutoId = deviceAutoId;
    }

    @Override
    public String getDeviceAutoId() {
        return mDeviceAutoId;
    }

    @Override
    public void setStoreId(String storeId) {
        mStoreId = storeId;
    }

    @Override
    public String getStoreId() {
        return mStoreId;
    }

    @Override
    public void setLastUpTime(String lastUpTime) {
        mLastUpTime = lastUpTime;
    }
}
