package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Hears whether a plan was switched on, or why not (also a reply whose code is not "0").
 */
public interface IGuardOpenCallback<T> {

    void onGuardOpenHTTPSuccess(T t);

    void onGuardOpenHTTPFailed(VolleyEntity entity);
}
