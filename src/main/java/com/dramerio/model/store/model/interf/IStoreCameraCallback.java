package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * The answer of a request of cameras' status.
 */
public interface IStoreCameraCallback<T> {

    void onStoreCameraSuccess(T result);

    void onStoreCameraFailed(VolleyEntity error);
}
