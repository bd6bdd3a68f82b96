package com.dramerio.model.event.model.interf;

/**
 * Hears the numbers of events of the three lists, or the server's failure code. Called on the
 * main thread.
 */
public interface IEventCountCallback<T> {

    void onEventCountHTTPSuccess(T count);

    void onEventCountHTTPFailed(String code);
}
