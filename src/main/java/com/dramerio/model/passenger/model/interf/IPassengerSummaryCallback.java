/*
 * Reports a converted summary list, or a failure entity that holds either a non-"0" response code
 * and message or a request error.
 */
package com.dramerio.model.passenger.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IPassengerSummaryCallback<T> {
    void onPassengerSummarySuccess(T t);
    void onPassengerSummaryFailed(VolleyEntity volleyEntity);
}
