package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * The answer of a request of devices.
 */
public interface IStoreDeviceCallback<T> {

    void onStoreDeviceSuccess(T result);

    void onStoreDeviceFailed(VolleyEntity error);
}
