package com.dramerio.model.event.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Hears an event's detail from the server, or the failure. Called on the main thread.
 */
public interface IEventDetailCallback<T> {

    void onEventDetailSuccess(T detail);

    void onEventDetailFailed(VolleyEntity entity);
}
