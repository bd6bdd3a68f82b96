/*
 * Generic callback for a passenger-detail request: typed result on success, the VolleyEntity on
 * failure.
 */
package com.dramerio.model.traffic.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IPassengerDetailCallback<T> {
    void onPassengerDetailSuccess(T t);

    void onPassengerDetailFailed(VolleyEntity entity);
}
