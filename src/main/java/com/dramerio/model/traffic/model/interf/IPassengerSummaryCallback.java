/*
 * Generic callback for a passenger-summary request: typed result on success, the VolleyEntity on
 * failure.
 */
package com.dramerio.model.traffic.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IPassengerSummaryCallback<T> {
    void onPassengerSummarySuccess(T t);

    void onPassengerSummaryFailed(VolleyEntity e);
}
