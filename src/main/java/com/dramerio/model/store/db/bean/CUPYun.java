package com.dramerio.model.store.db.bean;

import com.dramerio.model.thridpart.module.bean.IUPYun;

/**
 * The cloud picture storage screenshots go to, as the store server names it: the bucket that
 * UPYunUtils uploads into.
 */
public class CUPYun implements IUPYun {

    private String bucket;

    public CUPYun() {
    }

    public CUPYun(String bucket) {
        this.bucket = bucket;
    }

    @Override
    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
