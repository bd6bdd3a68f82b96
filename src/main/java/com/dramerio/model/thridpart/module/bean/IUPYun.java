package com.dramerio.model.thridpart.module.bean;

/**
 * The cloud picture storage the server tells the app to upload screenshots to.
 */
public interface IUPYun {

    /** The name of the storage space (bucket) that takes the uploads. */
    String getBucket();
}
