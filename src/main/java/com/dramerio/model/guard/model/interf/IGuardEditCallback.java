package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Hears whether a plan was changed, or why not (also a reply whose code is not "0").
 */
public interface IGuardEditCallback<T> {

    void onGuardEditHTTPSuccess(T t);

    void onGuardEditHTTPFailed(VolleyEntity entity);
}
