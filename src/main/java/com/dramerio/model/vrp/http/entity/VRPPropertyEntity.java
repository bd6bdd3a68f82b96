package com.dramerio.model.vrp.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.vrp.db.bean.CEventProperty;

import java.util.List;

/**
 * The server's event types reply: {"code", "msg", "data": [{"property_id", "property_name"}]}.
 */
public class VRPPropertyEntity extends BaseEntity {

    private List<CEventProperty> data;

    public List<CEventProperty> getData() {
        return data;
    }
}
