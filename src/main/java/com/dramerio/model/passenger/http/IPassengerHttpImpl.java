/*
 * Every passenger call is carried out in the same way. The caller's listener is wrapped in an
 * HttpRequest.RequestListener that forwards success or failure together with a fixed code. The URL
 * is built through the shared HttpUrlBuilder. A Gson GET request is created whose TypeToken names
 * the entity to parse. That request is tagged and added to the queue held by HttpManager. The
 * result arrives only through the listener. The class has no fields, so its methods share no state
 * of their own.
 */
package com.dramerio.model.passenger.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.passenger.http.entity.PassengerDataEntity;
import com.dramerio.model.passenger.http.entity.PassengerDetailEntity;
import com.dramerio.model.passenger.http.entity.PassengerIntoEntity;
import com.dramerio.model.passenger.http.entity.PassengerSideEntity;
import com.dramerio.model.passenger.http.entity.PassengerStoreEntity;
import com.dramerio.model.passenger.http.entity.PassengerSummaryEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.Map;

/**
 * Volley-backed passenger calls. Each request is tagged with the same code its listener receives,
 * so cancelRequestCode with that code removes it from the queue. Codes are shared: 48 covers
 * passengerInto, passengerSummary and passengerStoreList, and 50 covers passengerData and
 * passengerDetail. A listener cannot tell calls that share a code apart by the code alone.
 */
public class IPassengerHttpImpl implements IPassengerHttpDao {

    @Override
    public void cancelRequestCode(int code) {
        // Volley's cancelAll compares tags by reference. It still matches here because autoboxing
        // 48, 49 or 50 yields the cached Integer, which is the same object setTag received. A code
        // outside -128 to 127 would box to a fresh object and would no longer match.
        HttpManager.getInstance().getRequestQueue().cancelAll(code);
    }

    @Override
    public void passengerInto(String date, String storeid, final OnRequestListener<PassengerIntoEntity> listener) {
        final HttpRequest<PassengerIntoEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<PassengerIntoEntity>() {
            @Override
            public void onRequestSuccess(PassengerIntoEntity entity) {
                // The null check lets a caller send a request without listening for its outcome;
                // the request is still queued and sent.
                if (listener != null)
                    listener.onRequestSuccess(48, entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity errorEntity) {
                if (listener != null)
                    listener.onRequestFailed(48, errorEntity);
            }
        });

        // The URL is built now, before queuing, so the builder's shared parameters are read at
        // once rather than when Volley dispatches the request.
        String url = HttpUrlBuilder.getInstance().builderUrlPassengerInto(date, storeid);
        // The nulls are the params map and the third argument; all query values already sit in the
        // URL. The anonymous TypeToken subclass keeps the full generic type, so Gson knows which
        // entity to build.
        Request<PassengerIntoEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<PassengerIntoEntity>() {
        });
        // If this tag is changed without changing the two listener codes above, callers can no
        // longer cancel with the code they receive.
        gsonRequest.setTag(48);
        // add returns at once; Volley performs the request and calls the wrapped listener later.
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Code 49 belongs to this call alone, so cancelling 49 touches no other passenger request.
     */
    @Override
    public void passengerSide(String date, String storeid, final OnRequestListener<PassengerSideEntity> listener) {
        final HttpRequest<PassengerSideEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<PassengerSideEntity>() {
            @Override
            public void onRequestSuccess(PassengerSideEntity entity) {
                if (listener != null)
                    listener.onRequestSuccess(49, entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity errorEntity) {
                if (listener != null)
                    listener.onRequestFailed(49, errorEntity);
            }
        });

        String url = HttpUrlBuilder.getInstance().builderUrlPassengerSide(date, storeid);
        Request<PassengerSideEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<PassengerSideEntity>() {
        });
        gsonRequest.setTag(49);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * storeids is passed on to HttpUrlBuilder, which leaves the store_ids key out when the value
     * is null or empty.
     */
    @Override
    public void passengerData(String date, String storeids, final OnRequestListener<PassengerDataEntity> listener) {
        HttpRequest<PassengerDataEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<PassengerDataEntity>() {
            @Override
            public void onRequestSuccess(PassengerDataEntity entity) {
                if (listener != null)
                    listener.onRequestSuccess(50, entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity errorEntity) {
                if (listener != null)
                    listener.onRequestFailed(50, errorEntity);
            }
        });

        String url = HttpUrlBuilder.getInstance().builderUrlPassengerData(date, storeids);
        Request<PassengerDataEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<PassengerDataEntity>() {
        });
        gsonRequest.setTag(50);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    @Override
    public void passengerDetail(String storeids, String starttime, String endtime, int stateday, final OnRequestListener<PassengerDetailEntity> listener) {
        final HttpRequest<PassengerDetailEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<PassengerDetailEntity>() {
            @Override
            public void onRequestSuccess(PassengerDetailEntity entity) {
                if (listener != null)
                    listener.onRequestSuccess(50, entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity errorEntity) {
                if (listener != null)
                    listener.onRequestFailed(50, errorEntity);
            }
        });

        String url = HttpUrlBuilder.getInstance().builderUrlPassengerDetail(storeids, starttime, endtime, stateday);
        // This Map-typed null acts the same as the literal null passed in the other methods; the
        // filters travel in the URL.
        Map<String, String> mapParams = null;
        Request<PassengerDetailEntity> gsonRequest = request.createGsonRequestByGet(url, mapParams, null, new TypeToken<PassengerDetailEntity>() {
        });
        gsonRequest.setTag(50);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    @Override
    public void passengerSummary(String storeids, String starttime, String endtime, int stateday, final OnRequestListener<PassengerSummaryEntity> listener) {
        final HttpRequest<PassengerSummaryEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<PassengerSummaryEntity>() {
            @Override
            public void onRequestSuccess(PassengerSummaryEntity entity) {
                if (listener != null)
                    listener.onRequestSuccess(48, entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity errorEntity) {
                if (listener != null)
                    listener.onRequestFailed(48, errorEntity);
            }
        });

        // stateday is forwarded unchanged. HttpUrlBuilder picks "summary/hourly?" for 0 and 4, and
        // "summary/daily?" for any other value, such as 2.
        String url = HttpUrlBuilder.getInstance().builderUrlPassengerSummary(storeids, starttime, endtime, stateday);
        Map<String, String> mapParams = null;
        Request<PassengerSummaryEntity> gsonRequest = request.createGsonRequestByGet(url, mapParams, null, new TypeToken<PassengerSummaryEntity>() {
        });
        gsonRequest.setTag(48);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Takes no query values; the URL carries only the common token pairs.
     */
    @Override
    public void passengerStoreList(final OnRequestListener<PassengerStoreEntity> listener) {
        HttpRequest<PassengerStoreEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<PassengerStoreEntity>() {
            @Override
            public void onRequestSuccess(PassengerStoreEntity entity) {
                if (listener != null)
                    listener.onRequestSuccess(48, entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity errorEntity) {
                if (listener != null)
                    listener.onRequestFailed(48, errorEntity);
            }
        });

        // The TypeToken below must name the same entity type as the listener, or Gson's result
        // would not match what onRequestSuccess expects.
        String url = HttpUrlBuilder.getInstance().builderUrlPassengerStoreList();
        Request<PassengerStoreEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<PassengerStoreEntity>() {
        });
        gsonRequest.setTag(48);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }
}
