package com.dramerio.model.thridpart.volley;

/**
 * Callback of a manager's request: the read result, or the failure with its code and message.
 */
public interface BaseIF<T> {

    void onSuccess(T data);

    void onFailed(VolleyEntity error);
}
