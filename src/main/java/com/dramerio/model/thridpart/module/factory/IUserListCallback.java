package com.dramerio.model.thridpart.module.factory;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Receives users the host delivers: first what it has stored, then what the server answers, or
 * the server's failure.
 */
public interface IUserListCallback<T> {

    void onUserListDBSuccess(T data);

    void onUserListHTTPSuccess(T data);

    void onUserListHTTPFailed(VolleyEntity entity);
}
