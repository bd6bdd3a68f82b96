package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * The answer of a query of stores.
 */
public interface IStoreListCallback<T> {

    void onStoreListSuccess(T result);

    void onStoreListFailed(VolleyEntity error);
}
