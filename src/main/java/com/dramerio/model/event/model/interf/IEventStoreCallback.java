package com.dramerio.model.event.model.interf;

/**
 * Hears a store's event summary from the server, or the server's failure code. No summary is
 * cached, so onEventStoreDBSuccess is not called today. Called on the main thread.
 */
public interface IEventStoreCallback<T> {

    void onEventStoreHTTPSuccess(T store);

    void onEventStoreHTTPFailed(String code);

    void onEventStoreDBSuccess(T store);
}
