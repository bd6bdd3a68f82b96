/*
 * Receives replies for CPassengerNetwork's into, side and data requests. Success methods get the
 * parsed response entity; failure methods get only the message string of the request error.
 */
package com.dramerio.model.passenger.model.interf;

import com.dramerio.model.passenger.http.entity.PassengerDataEntity;
import com.dramerio.model.passenger.http.entity.PassengerIntoEntity;
import com.dramerio.model.passenger.http.entity.PassengerSideEntity;

public interface CPassengerNetworkDelegate {
    void onPassengerIntoSuccessToServer(PassengerIntoEntity t);
    void onPassengerIntoFailedToServer(String errStr);

    void onPassengerSideSuccessToServer(PassengerSideEntity t);
    void onPassengerSideFailedToServer(String errStr);

    void onPassengerDataSuccessToServer(PassengerDataEntity t);
    void onPassengerDataFailedToServer(String errStr);
}
