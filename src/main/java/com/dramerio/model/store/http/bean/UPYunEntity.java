package com.dramerio.model.store.http.bean;

import com.dramerio.model.store.db.bean.CUPYun;
import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The cloud picture storage the server has screenshots uploaded to.
 */
public class UPYunEntity extends BaseEntity {

    private CUPYun data;

    public CUPYun getData() {
        return data;
    }
}
