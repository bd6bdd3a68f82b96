/*
 * Loads passenger figures for one date and store through a chain of up to three network requests
 * and delivers the combined list through OnPassengerListCallBack. updatePassenger starts the chain
 * with passengerData, whose reply adds one aggregate entry named from a string resource. Unless
 * the store-detail flag is set, it then requests passengerInto, which appends one entry per store,
 * and then passengerSide, which rewrites pass counts on matching entries before delivery. All
 * stages append to the single mListPassengers, which the listener receives directly and the next
 * updatePassenger clears. A failed or throwing stage ends the chain: the first stage delivers an
 * empty list, and later ones deliver what has been gathered so far.
 */
package com.dramerio.model.passenger.task;

import android.content.Context;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.db.bean.CPassenger;
import com.dramerio.model.passenger.db.bean.CPassengerPointer;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.db.bean.IPassengerPointer;
import com.dramerio.model.passenger.http.entity.PassengerDataEntity;
import com.dramerio.model.passenger.http.entity.PassengerIntoEntity;
import com.dramerio.model.passenger.http.entity.PassengerSideEntity;
import com.dramerio.model.passenger.model.CPassengerManager;
import com.dramerio.model.passenger.model.interf.CPassengerNetworkDelegate;

import java.util.ArrayList;
import java.util.List;

public class PassengerListTask implements CPassengerNetworkDelegate {
    /**
     * Only one listener is held; addCallback replaces any previous one.
     */
    private OnPassengerListCallBack mPassengerListCallBack;
    /**
     * Shared by every stage of the current request and handed to the listener as is, so a listener
     * that keeps it sees it emptied by the next request.
     */
    private List<IPassenger> mListPassengers;
    private CPassengerManager mPassengerManager;
    private String mRequestStoreID;
    private String mRequestDate;
    /**
     * When true, the chain stops after the aggregate entry.
     */
    private boolean mIsStoreDetail = false;
    private Context mContext;

    public PassengerListTask(Context context) {
        this.mContext = context;
        mListPassengers = new ArrayList<IPassenger>();
        mPassengerManager = CPassengerManager.getInstance();
    }

    /**
     * Same as the three-argument form with the store-detail flag off, so all three requests run.
     */
    public void updatePassenger(String requesDate, String requestStoreId) {
        updatePassenger(requesDate, requestStoreId, false);
    }

    public void updatePassenger(String requesDate, String requestStoreId, boolean isStoreDetail) {
        // Clearing first drops the previous request's results before new ones are appended.
        mListPassengers.clear();
        mRequestDate = requesDate;
        mRequestStoreID = requestStoreId;
        mIsStoreDetail = isStoreDetail;

        // The network object comes from the shared manager, so the delegate is set again before
        // each request to route its reply to this task.
        mPassengerManager.getNetwork().setDelegate(this);
        mPassengerManager.getNetwork().passengerData(mRequestDate, mRequestStoreID);
    }

    public void addCallback(OnPassengerListCallBack passengerListCallBack) {
        this.mPassengerListCallBack = passengerListCallBack;
    }

    @Override
    public void onPassengerDataSuccessToServer(PassengerDataEntity a_bean) {
        try {
            //All Store Data
            IPassenger passenger = new CPassenger(0, "store_id", mRequestDate);
            passenger.setStoreName(mContext.getString(R.string.passenger_data_all));
            for (PassengerDataEntity.PassengerDataItems item : a_bean.getData().getItems()) {
                passenger.addPointer(new CPassengerPointer(item.getHour(), item.getEntry_count(), item.getEntry_count(), item.getPass_count()));
            }
            mListPassengers.add(passenger);
            // In store-detail mode only this aggregate entry is delivered.
            if (mIsStoreDetail) {
                if (null != mPassengerListCallBack) {
                    mPassengerListCallBack.onPassengerList(mListPassengers);
                }
               return;
            }

            mPassengerManager.getNetwork().setDelegate(this);
            mPassengerManager.getNetwork().passengerInto(mRequestDate, mRequestStoreID);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure handler clears the list, so a partly built aggregate entry is discarded.
            onPassengerDataFailedToServer(null);
        }
    }

    @Override
    public void onPassengerDataFailedToServer(String errorMessage) {
        // Delivers an empty list rather than nothing, so the listener is notified on failure too.
        mListPassengers.clear();
        if (null != mPassengerListCallBack) {
            mPassengerListCallBack.onPassengerList(mListPassengers);
        }
    }

    @Override
    public void onPassengerIntoSuccessToServer(PassengerIntoEntity a_bean) {
        try {
            List<PassengerIntoEntity.PassengerInto> listIntoDetail = a_bean.getData();
            for (PassengerIntoEntity.PassengerInto bean : listIntoDetail) {
                // Store entries get -1 as the first argument, against 0 for the aggregate entry.
                // The leave count fills the third pointer slot, and pass count starts as "0" until
                // the side request sets it.
                IPassenger passenger = new CPassenger(-1, bean.getStore_id(), bean.getDate());
                for (PassengerIntoEntity.PassengerIntoItem item : bean.getItems()) {
                    passenger.addPointer(new CPassengerPointer(item.getHour(), item.getEnter_count(), item.getLeave_count(), "0"));
                }
                mListPassengers.add(passenger);
            }
            // The side request runs only after all store entries are appended, since its handler
            // matches against them.
            mPassengerManager.getNetwork().setDelegate(this);
            mPassengerManager.getNetwork().passengerSide(mRequestDate, mRequestStoreID);
        } catch (Exception e) {
            e.printStackTrace();
            // Entries appended before the exception stay in the list and are delivered.
            onPassengerIntoFailedToServer(null);
        }
    }

    @Override
    public void onPassengerIntoFailedToServer(String e) {
        if (null != mPassengerListCallBack) {
            mPassengerListCallBack.onPassengerList(mListPassengers);
        }
    }

    @Override
    public void onPassengerSideSuccessToServer(PassengerSideEntity a_bean) {
        try {
            List<PassengerSideEntity.PassengerSide> list = a_bean.getData();
            // For each entry, every side record with an equal store id overwrites that entry's
            // pass counts; entries with no match keep their values.
            for (IPassenger passenger : mListPassengers) {
                for (PassengerSideEntity.PassengerSide innerBean : list) {
                    if (passenger.getStoreId().equals(innerBean.getStore_id())) {
                        for (IPassengerPointer pointer : passenger.getPointer()) {
                            // Hours are one-based, so hour 1 reads item 0 and hour 24 reads item
                            // 23. A side list shorter than the highest hour throws
                            // IndexOutOfBoundsException, which the catch below handles, and
                            // updates made before it stay in place.
                            pointer.setPassCount(innerBean.getItems().get(pointer.getHour() - 1).getPass_count());
                        }
                    }
                }
            }
            mPassengerListCallBack.onPassengerList(mListPassengers);
        } catch (Exception e) {
            e.printStackTrace();
            onPassengerSideFailedToServer(null);
        }
    }

    @Override
    public void onPassengerSideFailedToServer(String e) {
        if (null != mPassengerListCallBack) {
            mPassengerListCallBack.onPassengerList(mListPassengers);
        }
    }

    /**
     * Receives the task's own list at the end of a chain, on success and on failure alike.
     */
    public interface OnPassengerListCallBack {
        void onPassengerList(List<IPassenger> listPassengers);
    }
}
