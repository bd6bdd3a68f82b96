package com.dramerio.model.event.model.interf;

/**
 * Hears an event list: first the cached one (onEventListDBSuccess), then the server's
 * (onEventListHTTPSuccess), or the server's failure code. Called on the main thread.
 */
public interface IEventListCallback<T> {

    void onEventListDBSuccess(T list);

    void onEventListHTTPSuccess(T list);

    void onEventListHTTPFailed(String code);
}
