package com.dramerio.model.event.http.entity;

import com.dramerio.model.event.db.bean.CEventList;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's event list reply: {"code", "msg", "data": [{"event_id", "event_type",
 * "event_status", "create_time", "store_id", "store_name", "property_ids", "property_names",
 * "pic_id", "pic_url", "user_id", ...}]}, newest first.
 */
public class EventListEntity extends BaseEntity {

    private List<CEventList> data;

    /** Never null. */
    public List<CEventList> getData() {
        return data == null ? new ArrayList<CEventList>() : data;
    }
}
