package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Hears whether a plan, or some of its pictures, were deleted, or why not (also a reply whose
 * code is not "0").
 */
public interface IGuardDELCallback<T> {

    void onGuardDELHTTPSuccess(T t);

    void onGuardDELHTTPFailed(VolleyEntity entity);
}
