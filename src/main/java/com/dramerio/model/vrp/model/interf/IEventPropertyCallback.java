package com.dramerio.model.vrp.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Hears an answer of CVRPManager (the event types, or the statistics): first the cached one,
 * then the server's, or the server's failure. Called on the main thread.
 */
public interface IEventPropertyCallback<T> {

    void onEventPropertyDBSuccess(T data);

    void onEventPropertyHTTPSuccess(T data);

    void onEventPropertyHTTPFailed(VolleyEntity entity);
}
