package com.dramerio.model.event.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Hears whether the server took an event's handling, and the handling it reports. Called on the
 * main thread.
 */
public interface IEventHandleCallback<T> {

    void onEventHandleSuccess(T handle);

    void onEventHandleFailed(VolleyEntity entity);
}
