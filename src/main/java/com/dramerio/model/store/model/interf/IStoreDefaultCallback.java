package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * The answer of a request of the store model.
 */
public interface IStoreDefaultCallback<T> {

    void onStoreDefaultSuccess(T result);

    void onStoreDefaultFailed(VolleyEntity error);
}
