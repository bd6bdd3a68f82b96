package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Receives the guard plans: from the local cache (DB) or from the server (HTTP), or the HTTP
 * failure (also for a reply whose code is not "0").
 */
public interface IGuardListCallback<T> {

    void onGuardListDBSuccess(T t);

    void onGuardListHTTPSuccess(T t);

    void onGuardListHTTPFailed(VolleyEntity entity);
}
