/*
 * Receives the results of three separate server requests: passenger data, passenger into and
 * passenger side. Each request has a success method that gets the parsed entity and a failure
 * method that gets an error message. PassengerListTask implements this interface and passes null
 * as the message when it reports its own parsing errors.
 */
package com.dramerio.model.traffic.model.interf;

import com.dramerio.model.traffic.http.entity.PassengerDataEntity;
import com.dramerio.model.traffic.http.entity.PassengerIntoEntity;
import com.dramerio.model.traffic.http.entity.PassengerSideEntity;

public interface CPassengerNetworkDelegate {
    void onPassengerDataSuccessToServer(PassengerDataEntity passengerDataEntity);

    void onPassengerDataFailedToServer(String errorMessage);

    void onPassengerIntoSuccessToServer(PassengerIntoEntity passengerIntoEntity);

    void onPassengerIntoFailedToServer(String errorMessage);

    void onPassengerSideSuccessToServer(PassengerSideEntity passengerDataEntity);

    void onPassengerSideFailedToServer(String errorMessage);
}
