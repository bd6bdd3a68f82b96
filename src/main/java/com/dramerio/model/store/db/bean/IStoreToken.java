package com.dramerio.model.store.db.bean;

/**
 * What the player needs to open a channel: the live and the recording device's tokens, and the
 * account (customer) the devices are played under.
 */
public interface IStoreToken {

    IStoreTokenBack getBack();

    IStoreTokenLive getLive();

    String getCustomer();
}
