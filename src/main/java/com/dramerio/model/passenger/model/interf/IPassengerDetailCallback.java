/*
 * Reports a converted detail list, or a failure whose entity holds either a non-"0" response code
 * and message or a request error.
 */
package com.dramerio.model.passenger.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IPassengerDetailCallback<T> {
    void onPassengerDetailSuccess(T t);
    void onPassengerDetailFailed(VolleyEntity volleyEntity);
}
