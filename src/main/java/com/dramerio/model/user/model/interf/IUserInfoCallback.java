package com.dramerio.model.user.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * The answer to a query of a user's details.
 */
public interface IUserInfoCallback<T> {

    void onUserInfoSuccess(T info);

    void onUserInfoFailed(VolleyEntity result);
}
