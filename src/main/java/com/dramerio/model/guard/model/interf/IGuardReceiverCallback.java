package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Receives the users a plan's alarms go to, or the failure (also for a reply whose code is not
 * "0").
 */
public interface IGuardReceiverCallback<T> {

    void onGuardReceiverHTTPSuccess(T t);

    void onGuardReceiverHTTPFailed(VolleyEntity entity);
}
