package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * The answer of adding or removing a favourite store: the store's id, or the failure.
 */
public interface IStoreCollectStateCallback<T> {

    void onStoreCollectADDSuccess(T storeID);

    void onStoreCollectADDFailed(VolleyEntity error);

    void onStoreCollectDELSuccess(T storeID);

    void onStoreCollectDELFailed(VolleyEntity error);
}
