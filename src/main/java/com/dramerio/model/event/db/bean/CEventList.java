/*
 * Holds one event row of the lists as plain text fields, each with a setter and a getter that
 * store or return it unchanged. No setter checks or converts its value, so a null or empty string
 * passes through as is. The same object serves the parsed server item and a row rebuilt from the
 * cache, and the adapter reads the picture, store, time, status and property names from it.
 */
package com.dramerio.model.event.db.bean;

/**
 * An event as the lists show it. Gson fills it from an item of the server's event list; the flag
 * (the list it was loaded for) is set by the manager, and the cache sets every field.
 */
public class CEventList implements IEventList {

    /**
     * The field names are the JSON keys Gson matches by default, so renaming a field stops that
     * value from being read.
     */
    private String event_id;
    /**
     * Kept as raw text here, unlike CEventDetail, which parses its type to an int.
     */
    private String event_type;
    private String event_status;
    /**
     * Not filled from a list item's own fields; the manager sets it to the list it loaded, e.g.
     * "2" for mine.
     */
    private String event_flag;
    private String create_time;
    private String store_id;
    private String store_name;
    private String property_ids;
    /**
     * Comma separated; the list adapter shows "A,B" as "A  B".
     */
    private String property_names;
    private String pic_id;
    private String pic_url;
    private String user_id;

    /**
     * Every field starts null until Gson, the cache or the setters fill it.
     */
    public CEventList() {
    }

    @Override
    public void setEventID(String eventID) {
        this.event_id = eventID;
    }

    @Override
    public String getEventID() {
        return event_id;
    }

    @Override
    public void setEventType(String eventType) {
        this.event_type = eventType;
    }

    @Override
    public String getEventType() {
        return event_type;
    }

    @Override
    public void setEventStatus(String eventStatus) {
        this.event_status = eventStatus;
    }

    @Override
    public String getEventStatus() {
        return event_status;
    }

    @Override
    public void setEventFlag(String eventFlag) {
        this.event_flag = eventFlag;
    }

    @Override
    public String getEventFlag() {
        return event_flag;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.create_time = createTime;
    }

    @Override
    public String getCreateTime() {
        return create_time;
    }

    @Override
    public void setStoreID(String storeID) {
        this.store_id = storeID;
    }

    @Override
    public String getStoreID() {
        return store_id;
    }

    @Override
    public void setStoreName(String storeName) {
        this.store_name = storeName;
    }

    @Override
    public String getStoreName() {
        return store_name;
    }

    @Override
    public void setPropertyIDS(String propertyIDS) {
        this.property_ids = propertyIDS;
    }

    @Override
    public String getPropertyIDS() {
        return property_ids;
    }

    @Override
    public void setPropertyNames(String propertyNames) {
        this.property_names = propertyNames;
    }

    @Override
    public String getPropertyNames() {
        return property_names;
    }

    @Override
    public void setPicID(String picID) {
        this.pic_id = picID;
    }

    @Override
    public String getPicID() {
        return pic_id;
    }

    @Override
    public void setPicUrl(String picUrl) {
        this.pic_url = picUrl;
    }

    @Override
    public String getPicUrl() {
        return pic_url;
    }

    @Override
    public void setUserID(String userID) {
        this.user_id = userID;
    }

    @Override
    public String getUserID() {
        return user_id;
    }
}
