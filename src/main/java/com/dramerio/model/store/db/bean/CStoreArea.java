/*
 * Holds one store area as plain strings, set through its IStoreArea setters: its id, its parent
 * area's id, its name, its level and its last update time.
 */
package com.dramerio.model.store.db.bean;

public class CStoreArea implements IStoreArea {

    private String mAreaId;
    private String mParentAreaId;
    private String mAreaName;
    private String mLevel;
    private String mLastUpTime;

    @Override
    public void setAreaId(String areaId) {
        mAreaId = areaId;
    }

    @Override
    public String getAreaId() {
        return mAreaId;
    }

    @Override
    public void setParentAreaId(String parentAreaId) {
        mParentAreaId = parentAreaId;
    }

    /**
     * Only the id and the name have getters here; the parent id, level and last update time are
     * stored but not read back through this class.
     */
    @Override
    public void setAreaName(String areaName) {
        mAreaName = areaName;
    }

    @Override
    public String getAreaName() {
        return mAreaName;
    }

    @Override
    public void setLevel(String level) {
        mLevel = level;
    }

    @Override
    public void setLastUpTime(String lastUpTime) {
        mLastUpTime = lastUpTime;
    }
}
