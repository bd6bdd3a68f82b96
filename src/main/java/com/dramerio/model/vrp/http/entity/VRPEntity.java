package com.dramerio.model.vrp.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The server's statistics reply: {"code", "msg", "data": VRPDate}.
 */
public class VRPEntity extends BaseEntity {

    private VRPDate data;

    public VRPDate getData() {
        return data;
    }
}
