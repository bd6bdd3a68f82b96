package com.dramerio.model.event.db.bean;

import java.util.List;

/**
 * An event in full: its picture, store, status, type, time, description, properties and handling.
 */
public interface IEventDetail {

    String getPicUrl();

    String getStoreName();

    String getShopowner();

    String getStoreAddress();

    String getEventStatus();

    int getEventType();

    String getCreateTime();

    String getEventDescription();

    /** The property names, appended to names and returned as text. */
    String getPropertyName(StringBuilder names);

    /** The users the event was sent to. */
    List<IEventRoleList> getReceivers();

    /** The handling, or null while the event is pending. */
    IEventHandle getEventHandle();
}
