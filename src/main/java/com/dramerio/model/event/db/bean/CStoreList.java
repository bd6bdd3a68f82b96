package com.dramerio.model.event.db.bean;

/**
 * A store as the event screens pass it around (the store chosen for a new event): its id and name,
 * as the guard screens keep them.
 */
public class CStoreList extends com.dramerio.model.guard.db.bean.CStoreList {

    /**
     * Neither argument is checked, so either may be null.
     */
    public CStoreList(String id, String name) {
        super(id, name);
    }
}
