package com.dramerio.model.event.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The server's reply to a create: {"code", "msg", "data": {"event_id"}}.
 */
public class EventCreateEntity extends BaseEntity {

    private Created data;

    /** The new event's id, or null. */
    public String getEventID() {
        return data == null ? null : data.event_id;
    }

    private static class Created {
        private String event_id;
    }
}
