package com.dramerio.model.event.http.entity;

import com.dramerio.model.event.db.bean.CEventCount;
import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The server's count reply: {"code", "msg", "data": {"wait", "my", "all"}}.
 */
public class EventCountEntity extends BaseEntity {

    private CEventCount data;

    public CEventCount getData() {
        return data;
    }
}
