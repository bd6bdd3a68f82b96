package com.dramerio.model.event.db.bean;

/**
 * The numbers of events in the three lists.
 */
public interface IEventCount {

    int getAll();

    int getMy();

    int getWait();
}
