package com.dramerio.model.event.db;

import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.IEventProperty;

import java.util.List;

/**
 * The event cache of one module key: the event lists (one row per event and list flag) and the
 * event properties. Every call does its own database I/O, so it is run off the main thread (see
 * CEventDatabase).
 */
public interface IEventSqliteDao {

    /** Stores the events of a list; an empty or null list leaves the cache as it is. */
    void replaceEventList(List<IEventList> list, boolean mergeDate);

    /** Sets the status ("0" pending, "1" handled) of every cached row of the event. */
    void updateEventList(String eventId, String handle);

    /** The cached events of a list flag (1 pending, 2 mine, 3 all). */
    List<IEventList> queryEventList(int flag);

    /** Replaces every cached property; an empty or null list leaves the cache as it is. */
    void replaceEventProperty(List<IEventProperty> list);

    /** The cached property of that id, or every property when the id is blank. */
    List<IEventProperty> queryEventProperty(String propertyId);
}
