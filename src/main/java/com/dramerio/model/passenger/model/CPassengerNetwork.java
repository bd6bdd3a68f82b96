/*
 * Sends passenger requests through IPassengerHttpDao and reports the results in two ways. The
 * into, side and data requests reply to the CPassengerNetworkDelegate that is in place when each
 * request is made. The detail, summary and store-list requests take a callback per call instead.
 * For the callback requests, a response whose code is not "0" is routed into the same listener's
 * onRequestFailed, so server-side errors and transport errors reach the caller through one failure
 * method. Successful detail and summary bodies are turned into IPassenger lists by a new
 * PassengerDataTask for each response.
 */
package com.dramerio.model.passenger.model;

import com.dramerio.model.passenger.db.bean.CStoreList;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.http.IPassengerHttpDao;
import com.dramerio.model.passenger.http.IPassengerHttpImpl;
import com.dramerio.model.passenger.http.entity.PassengerDataEntity;
import com.dramerio.model.passenger.http.entity.PassengerDetailEntity;
import com.dramerio.model.passenger.http.entity.PassengerIntoEntity;
import com.dramerio.model.passenger.http.entity.PassengerSideEntity;
import com.dramerio.model.passenger.http.entity.PassengerStoreEntity;
import com.dramerio.model.passenger.http.entity.PassengerSummaryEntity;
import com.dramerio.model.passenger.model.interf.CPassengerNetworkDelegate;
import com.dramerio.model.passenger.model.interf.IPassengerDetailCallback;
import com.dramerio.model.passenger.model.interf.IPassengerStoreListCallback;
import com.dramerio.model.passenger.model.interf.IPassengerSummaryCallback;
import com.dramerio.model.passenger.task.PassengerDataTask;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class CPassengerNetwork {
    private IPassengerHttpDao mIPassengerHttpDao;
    /**
     * Only the into, side and data requests read this field; the other three requests ignore it.
     */
    private CPassengerNetworkDelegate mDelegate;
    public void setDelegate(CPassengerNetworkDelegate delegate) {
        mDelegate = delegate;
    }

    public CPassengerNetwork() {
        // Each network object gets its own DAO, which all six request methods share.
        mIPassengerHttpDao = new IPassengerHttpImpl();
    }

    /**
     * The result is reported only to the delegate set when the request is made, so tasks that
     * run at once each get their own replies; with no delegate set, the response is dropped.
     */
    public void passengerInto(String stid, String reqtaskid) {
        final CPassengerNetworkDelegate delegate = mDelegate;
        mIPassengerHttpDao.passengerInto(stid, reqtaskid, new OnRequestListener<PassengerIntoEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, PassengerIntoEntity t) {
                if (delegate != null)
                    delegate.onPassengerIntoSuccessToServer(t);
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (delegate != null)
                    delegate.onPassengerIntoFailedToServer(volleyEntity.getMsg());
            }
        });
    }

    /**
     * Same capture pattern as passengerInto: the delegate in place at call time receives this
     * reply, even if setDelegate runs again before the reply arrives.
     */
    public void passengerSide(String stid, String reqtaskid) {
        final CPassengerNetworkDelegate delegate = mDelegate;
        mIPassengerHttpDao.passengerSide(stid, reqtaskid, new OnRequestListener<PassengerSideEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, PassengerSideEntity t) {
                if (delegate != null)
                    delegate.onPassengerSideSuccessToServer(t);
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (delegate != null)
                    delegate.onPassengerSideFailedToServer(volleyEntity.getMsg());
            }
        });
    }

    public void passengerData(String stid, String reqtaskid) {
        final CPassengerNetworkDelegate delegate = mDelegate;
        mIPassengerHttpDao.passengerData(stid, reqtaskid, new OnRequestListener<PassengerDataEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, PassengerDataEntity t) {
                if (delegate != null)
                    delegate.onPassengerDataSuccessToServer(t);
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (delegate != null)
                    delegate.onPassengerDataFailedToServer(volleyEntity.getMsg());
            }
        });
    }

    /**
     * start and type go both to the request and to convertList, so the converted rows use the same
     * start and type that were requested; offset is sent only with the request.
     */
    public void passengerDetail(String storeIds, String start, String offset,int type, IPassengerDetailCallback<List<IPassenger>> callback) {
        mIPassengerHttpDao.passengerDetail(storeIds, start, offset, type, new OnRequestListener<PassengerDetailEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, PassengerDetailEntity t) {
                // Any code other than "0", including a null code, counts as failure. A
                // VolleyEntity is built from the body's code and message and handed to this
                // listener's onRequestFailed, so the callback sees it the same way as a transport
                // error.
                if (!"0".equals(t.getCode()))
                    onRequestFailed(requestCode, new VolleyEntity(t.getCode(), t.getMsg()));
                else {
                    List<IPassenger> list_passenger = new ArrayList<>();
                    // A new converter is made per response, so no conversion state carries over
                    // between requests.
                    PassengerDataTask task = new PassengerDataTask();
                    list_passenger.addAll(task.convertList(type, start, t.getData()));
                    // With a null callback, the list is still built and then discarded.
                    if (callback != null)
                        callback.onPassengerDetailSuccess(list_passenger);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null)
                    callback.onPassengerDetailFailed(volleyEntity);
            }
        });
    }

    public void passengerSummary(String storeIds, String start, String offset, int type, IPassengerSummaryCallback<List<IPassenger>> callback) {
        mIPassengerHttpDao.passengerSummary(storeIds, start, offset, type, new OnRequestListener<PassengerSummaryEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, PassengerSummaryEntity t) {
                // Same status rule as detail: only "0" proceeds to conversion, and any other code
                // becomes a failure with the body's code and message.
                if (!"0".equals(t.getCode()))
                    onRequestFailed(requestCode, new VolleyEntity(t.getCode(), t.getMsg()));
                else {
                    List<IPassenger> list_syssenger = new ArrayList<>();

                    // Summary items are wrapped in a single placeholder store entry
                    List<PassengerDetailEntity.PassengerDetail> list_detail = new ArrayList<>();
                    PassengerDetailEntity.PassengerDetail detail = new PassengerDetailEntity.PassengerDetail();
                    // Only the id is set, so store_label stays null on this wrapper entry; the
                    // summary rows inherit the placeholder id through convertList.
                    detail.setStore_id("00000");
                    detail.setList(t.getData());
                    list_detail.add(detail);
                    PassengerDataTask task = new PassengerDataTask();
                    // Reuses the detail conversion, so summary rows are treated as the single
                    // store group of a detail response.
                    list_syssenger.addAll(task.convertList(type, start, list_detail));
                    if (callback != null)
                        callback.onPassengerSummarySuccess(list_syssenger);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null)
                    callback.onPassengerSummaryFailed(volleyEntity);
            }
        });
    }

    public void passengerStoreList(IPassengerStoreListCallback callback) {
        mIPassengerHttpDao.passengerStoreList(new OnRequestListener<PassengerStoreEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, PassengerStoreEntity t) {
                if (!"0".equals(t.getCode()))
                    onRequestFailed(requestCode, new VolleyEntity(t.getCode(), t.getMsg()));
                else {
                    List<IStoreList> list_syto = new ArrayList<>();
                    // Expects the data object and its id array to be present when the code is "0".
                    // Each id becomes one CStoreList in array order; for example, ids A and B give
                    // a two-entry list.
                    String[] datas = t.getData().getStore_ids();
                    for (String data : datas) {
                        list_syto.add(new CStoreList(data));
                    }
                    if (callback != null)
                        callback.onPassengerStoreListSuccess(list_syto);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null)
                    callback.onPassengerStoreListFailed(volleyEntity);
            }
        });
    }
}
