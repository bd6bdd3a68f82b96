package com.dramerio.model.event.db.bean;

/**
 * An event as the lists show it: its id, type, status ("0" pending, "1" handled), the list it was loaded for
 * (flag 1 pending, 2 mine, 3 all), time, store, properties, picture and creator.
 */
public interface IEventList {

    void setEventID(String eventID);

    String getEventID();

    void setEventType(String eventType);

    String getEventType();

    void setEventStatus(String eventStatus);

    String getEventStatus();

    void setEventFlag(String eventFlag);

    String getEventFlag();

    void setCreateTime(String createTime);

    String getCreateTime();

    void setStoreID(String storeID);

    String getStoreID();

    void setStoreName(String storeName);

    String getStoreName();

    void setPropertyIDS(String propertyIDS);

    String getPropertyIDS();

    void setPropertyNames(String propertyNames);

    String getPropertyNames();

    void setPicID(String picID);

    String getPicID();

    void setPicUrl(String picUrl);

    String getPicUrl();

    void setUserID(String userID);

    String getUserID();
}
