package com.dramerio.model.event.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The server's property reply: {"code", "msg", "data": {"categories": [...]}}.
 */
public class EventPropertyEntity extends BaseEntity {

    private EventDetailEntity.EventPropertyCategories data;

    public EventDetailEntity.EventPropertyCategories getData() {
        return data;
    }
}
