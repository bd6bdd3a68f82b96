package com.dramerio.model.event.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Hears the event properties: first the cached ones, then the server's, or the server's failure.
 * Called on the main thread.
 */
public interface IEventPropertyCallback<T> {

    void onEventPropertyDBSuccess(T properties);

    void onEventPropertyHTTPSuccess(T properties);

    void onEventPropertyHTTPFailed(VolleyEntity entity);
}
