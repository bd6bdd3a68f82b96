package com.dramerio.model.store.db.bean;

/**
 * The play token of the device that holds a channel's recordings.
 */
public interface IStoreTokenBack {

    String getDeviceID();

    int getChannelID();

    String getDeviceToken();
}
