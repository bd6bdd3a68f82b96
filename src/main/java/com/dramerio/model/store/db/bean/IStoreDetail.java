/*
 * Declares a store's details as setters; the store id is the only value that can be read back.
 * CStoreDetail implements it.
 */
package com.dramerio.model.store.db.bean;

/**
 * The details of a store.
 */
public interface IStoreDetail {

    void setStoreId(String storeId);

    String getStoreId();

    void setStorePhone(String storePhone);

    void setStoreAddr(String storeAddr);

    void setStoreRemarks(String storeRemarks);

    void setLastupTime(String lastupTime);

    void setProv(String prov);

    void setCity(String city);

    void setArea(String area);
}
