package com.dramerio.model.permission.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * The answer of a query of the user's permission for a function.
 */
public interface IUserFunctionCallback<T> {

    void onUserFunctionHTTPSuccess(T result);

    void onUserFunctionHTTPFailed(VolleyEntity error);
}
