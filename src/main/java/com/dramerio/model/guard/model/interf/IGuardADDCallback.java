package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Hears whether a plan was created, or why not (also a reply whose code is not "0").
 */
public interface IGuardADDCallback<T> {

    void onGuardADDHTTPSuccess(T t);

    void onGuardADDHTTPFailed(VolleyEntity entity);
}
