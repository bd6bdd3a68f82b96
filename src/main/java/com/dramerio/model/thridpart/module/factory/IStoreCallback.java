package com.dramerio.model.thridpart.module.factory;

/**
 * Receives the stores (or store properties) the host delivers.
 */
public interface IStoreCallback<T> {

    void onDeliveryStoreList(T data);
}
