package com.dramerio.model.event.db.bean;

/**
 * Plain holder for a property id and name, filled by the cache or by Gson from the server's
 * property categories. Nothing is checked, so nulls and empty strings are kept as given.
 */
public class CEventProperty implements IEventProperty {

    private String property_id;
    private String property_name;

    public CEventProperty() {
    }

    public CEventProperty(String id, String name) {
        this.property_id = id;
        this.property_name = name;
    }

    @Override
    public void setPropertyID(String id) {
        this.property_id = id;
    }

    @Override
    public String getPropertyID() {
        return this.property_id;
    }

    @Override
    public void setPropertyName(String name) {
        this.property_name = name;
    }

    @Override
    public String getPropertyName() {
        return this.property_name;
    }

}
