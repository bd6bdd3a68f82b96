package com.dramerio.model.vrp.db.bean;

/**
 * An event type (property) the statistics count events by.
 */
public interface IEventProperty {

    void setPropertyID(String propertyID);

    String getPropertyID();

    void setPropertyName(String propertyName);

    String getPropertyName();
}
