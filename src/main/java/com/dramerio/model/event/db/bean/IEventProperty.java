package com.dramerio.model.event.db.bean;

/**
 * A property an event can be tagged with.
 */
public interface IEventProperty {

    void setPropertyID(String propertyID);

    String getPropertyID();

    void setPropertyName(String propertyName);

    String getPropertyName();
}
