/*
 * Keeps the details of one store as they are set through IStoreDetail: phone, address, remarks,
 * update time, and province, city and area. Only the store id has a getter, so this type gives no
 * way to read the other values back.
 */
package com.dramerio.model.store.db.bean;

public class CStoreDetail implements IStoreDetail {

    private String mStoreId;
    private String mStorePhone;
    private String mStoreAddr;
    private String mStoreRemarks;
    /**
     * Set by setLastupTime, spelled with a lower-case u as IStoreDetail declares it, unlike
     * setLastUpTime in CStoreDevice and CStoreGroup.
     */
    private String mLastupTime;
    private String mProv;
    private String mCity;
    private String mArea;

    @Override
    public void setStoreId(String storeId) {
        mStoreId = storeId;
    }

    @Override
    public String getStoreId() {
        return mStoreId;
    }

    @Override
    public void setStorePhone(String storePhone) {
        mStorePhone = storePhone;
    }

    @Override
    public void setStoreAddr(String storeAddr) {
        mStoreAddr = storeAddr;
    }

    @Override
    public void setStoreRemarks(String storeRemarks) {
        mStoreRemarks = storeRemarks;
    }

    @Override
    public void setLastupTime(String lastupTime) {
        mLastupTime = lastupTime;
    }

    @Override
    public void setProv(String prov) {
        mProv = prov;
    }

    @Override
    public void setCity(String city) {
        mCity = city;
    }

    @Override
    public void setArea(String area) {
        mArea = area;
    }
}
