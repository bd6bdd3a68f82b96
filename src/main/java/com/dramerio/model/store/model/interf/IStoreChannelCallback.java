package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * The answer of a request of channels.
 */
public interface IStoreChannelCallback<T> {

    void onStoreChannelSuccess(T result);

    void onStoreChannelFailed(VolleyEntity error);
}
