package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Hears whether a plan was switched off, or why not (also a reply whose code is not "0").
 */
public interface IGuardCloseCallback<T> {

    void onGuardCloseHTTPSuccess(T t);

    void onGuardCloseHTTPFailed(VolleyEntity entity);
}
