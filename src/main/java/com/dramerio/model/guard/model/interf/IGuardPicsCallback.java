package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Receives one page of a plan's pictures, or the failure (also for a reply whose code is not
 * "0").
 */
public interface IGuardPicsCallback<T> {

    void onGuardPicsHTTPSuccess(T t);

    void onGuardPicsHTTPFailed(VolleyEntity entity);
}
