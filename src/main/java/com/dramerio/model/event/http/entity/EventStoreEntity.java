package com.dramerio.model.event.http.entity;

import com.dramerio.model.event.db.bean.CEventStore;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's per-store summary reply: {"code", "msg", "data": [{"store_id", "store_name",
 * "order", "number", "nodone", "done", "result"}]}, in the order the stores were asked for.
 */
public class EventStoreEntity extends BaseEntity {

    private List<CEventStore> data;

    /** Never null. */
    public List<CEventStore> getData() {
        return data == null ? new ArrayList<CEventStore>() : data;
    }
}
