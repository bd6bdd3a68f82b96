package com.dramerio.model.store.db.bean;

/**
 * A store the user has made a favourite.
 */
public interface IStoreCollect {

    void setStoreId(String storeId);

    String getStoreId();

    void setCreateTime(String createTime);
}
