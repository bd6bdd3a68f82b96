/*
 * Declares the passenger traffic calls. Each one takes the query values that HttpUrlBuilder turns
 * into a URL, plus an OnRequestListener that later receives the parsed entity or the error.
 * Nothing is returned directly. Cancellation comes from BaseRequestDao.
 */
package com.dramerio.model.passenger.http;

import com.dramerio.model.passenger.http.entity.PassengerDataEntity;
import com.dramerio.model.passenger.http.entity.PassengerDetailEntity;
import com.dramerio.model.passenger.http.entity.PassengerIntoEntity;
import com.dramerio.model.passenger.http.entity.PassengerSideEntity;
import com.dramerio.model.passenger.http.entity.PassengerStoreEntity;
import com.dramerio.model.passenger.http.entity.PassengerSummaryEntity;
import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.OnRequestListener;

public interface IPassengerHttpDao extends BaseRequestDao {
    void passengerInto(String date, String storeid, final OnRequestListener<PassengerIntoEntity> listener);

    void passengerSide(String date, String storeid, final OnRequestListener<PassengerSideEntity> listener);

    void passengerData(String date, String storeids, final OnRequestListener<PassengerDataEntity> listener);

    /**
     * stateday decides between the hourly and daily paths, which HttpUrlBuilder picks.
     */
    void passengerDetail(String storeids, String starttime, String endtime, int stateday, final OnRequestListener<PassengerDetailEntity> listener);

    void passengerSummary(String storeids, String starttime, String endtime, int stateday, final OnRequestListener<PassengerSummaryEntity> listener);

    void passengerStoreList(final OnRequestListener<PassengerStoreEntity> listener);

}
