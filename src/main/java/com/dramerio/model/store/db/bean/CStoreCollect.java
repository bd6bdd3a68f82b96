/*
 * Holds a favourite store's id and creation time. Only the id can be read back, as IStoreCollect
 * has no getter for the creation time.
 */
package com.dramerio.model.store.db.bean;

public class CStoreCollect implements IStoreCollect {

    private String mStoreId;
    private String mCreateTime;

    @Override
    public void setStoreId(String storeId) {
        mStoreId = storeId;
    }

    @Override
    public String getStoreId() {
        return mStoreId;
    }

    @Override
    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }
}
