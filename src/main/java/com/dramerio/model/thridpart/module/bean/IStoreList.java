package com.dramerio.model.thridpart.module.bean;

import java.util.List;

/**
 * A store as the modules see it: its id, name and details, the places (properties) watched in it,
 * and a user tied to it (such as the default receiver of its events).
 */
public interface IStoreList {

    void setStoreId(String storeId);

    String getStoreId();

    void setStoreName(String storeName);

    String getStoreName();

    void setProv(String prov);

    String getProv();

    void setStoreCode(String storeCode);

    String getStoreCode();

    void setCity(String city);

    String getCity();

    void setArea(String area);

    String getArea();

    void setShopowner(String shopowner);

    String getShoppowner();

    void setShopownerPhone(String shopownerPhone);

    String getShoppownerPhone();

    void setMeasure(String measure);

    String getMeasure();

    void setAddress(String address);

    String getAddress();

    void setStorePhone(String storePhone);

    String getStorePhone();

    void setStoreRemarks(String storeRemarks);

    String getStoreRemarks();

    void setSortLetter(String sortLetter);

    String getSortLetter();

    void setCreateTime(String createTime);

    String getCreateTime();

    void setLastupTime(String lastUpTime);

    String getLastUpTime();

    /** The first letter of the store's name, for sorting and the index bar. */
    String paserSortLetter();

    void setIsCollect(boolean isCollect);

    /** Whether the user has marked the store a favourite. */
    boolean getIsCollect();

    void setStorePicture(String picture);

    String getStorePicture();

    void setLast_savetime(String lastSaveTime);

    String getLast_savetime();

    void addPropertyList(IStoreProperty property);

    List<IStoreProperty> getPropertyList();

    void setFlag(String flag);

    String getFlag();

    void setBranchCode(String branchCode);

    String getBranchCode();

    void setUserID(String userID);

    String getUserID();

    void setUserName(String userName);

    String getUserName();
}
