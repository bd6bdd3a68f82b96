package com.dramerio.model.event.http.entity;

import com.dramerio.model.event.db.bean.CEventHandle;
import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The server's reply to a handling: {"code", "msg", "data": {"handle_user", "handle_time",
 * "handle_result", "handle_conclusion"}}.
 */
public class EventHandleEntity extends BaseEntity {

    private CEventHandle data;

    public CEventHandle getData() {
        return data;
    }
}
