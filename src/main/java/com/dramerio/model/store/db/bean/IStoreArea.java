package com.dramerio.model.store.db.bean;

/**
 * An area stores lie in; areas nest by their parent area.
 */
public interface IStoreArea {

    void setAreaId(String areaId);

    String getAreaId();

    void setParentAreaId(String parentAreaId);

    void setAreaName(String areaName);

    String getAreaName();

    void setLevel(String level);

    void setLastUpTime(String lastUpTime);
}
