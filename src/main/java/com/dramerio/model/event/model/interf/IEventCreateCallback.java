package com.dramerio.model.event.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Hears whether the server created an event. Called on the main thread.
 */
public interface IEventCreateCallback<T> {

    void onEventCreateSuccess(T result);

    void onEventCreateFailed(VolleyEntity entity);
}
