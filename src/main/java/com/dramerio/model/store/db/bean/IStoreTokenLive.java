package com.dramerio.model.store.db.bean;

/**
 * The play token of the device a channel is watched live from.
 */
public interface IStoreTokenLive {

    String getDeviceID();

    String getChannel_id();

    String getDeviceToken();
}
