package com.dramerio.model.traffic.model.interf;

/**
 * The passenger module's store-list callback, under the traffic module's name.
 */
public interface IPassengerStoreListCallback extends com.dramerio.model.passenger.model.interf.IPassengerStoreListCallback {
}
