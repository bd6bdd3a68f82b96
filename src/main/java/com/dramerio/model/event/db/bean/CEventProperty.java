package com.dramerio.model.event.db.bean;

/**
 * A property an event can be tagged with: the statistics' holder of a property id and name, filled
 * by the cache or by Gson from the server's property categories.
 */
public class CEventProperty extends com.dramerio.model.vrp.db.bean.CEventProperty implements IEventProperty {

    public CEventProperty() {
    }

    public CEventProperty(String id, String name) {
        super(id, name);
    }
}
