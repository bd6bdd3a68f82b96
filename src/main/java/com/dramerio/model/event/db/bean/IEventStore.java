package com.dramerio.model.event.db.bean;

/**
 * The events of a store.
 */
public interface IEventStore {

}
