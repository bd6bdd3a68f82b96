/*
 * Builds the store passenger list for a date by chaining up to three requests on the network
 * object from CPassengerManager. Before each request it registers itself as that object's
 * delegate, so the replies come back here. The data step adds a combined entry for all stores. If
 * the request is for store detail, it stops there. Otherwise the into step adds one entry per
 * store with hourly enter and leave counts, and the side step fills in the pass counts by hour.
 * Every ending, whether success or failure, hands the shared mListPassengers to the registered
 * OnPassengerListCallBack.
 */
package com.dramerio.model.traffic.task;

import android.content.Context;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.traffic.db.bean.CPassenger;
import com.dramerio.model.traffic.db.bean.CPassengerPointer;
import com.dramerio.model.traffic.db.bean.IPassenger;
import com.dramerio.model.traffic.db.bean.IPassengerPointer;
import com.dramerio.model.traffic.http.entity.PassengerDataEntity;
import com.dramerio.model.traffic.http.entity.PassengerIntoEntity;
import com.dramerio.model.traffic.http.entity.PassengerSideEntity;
import com.dramerio.model.traffic.model.CPassengerManager;
import com.dramerio.model.traffic.model.interf.CPassengerNetworkDelegate;

import java.util.ArrayList;
import java.util.List;

public class PassengerListTask implements CPassengerNetworkDelegate {

    /**
     * The request date and store id are stored so that the later steps in the chain can send the
     * same parameters.
     */
    private String mRequestDate;
    private String mRequestStoreID;

    /**
     * When true, the chain ends after the combined entry, and the into and side requests are never
     * sent.
     */
    private boolean mIsStoreDetail = false;

    //门店列表
    private List<IPassenger> mListPassengers;

    private CPassengerManager mPassengerManager;
    private Context mContext;

    public PassengerListTask (Context context) {
        mContext = context;
        mListPassengers = new ArrayList<IPassenger>();
        mPassengerManager = CPassengerManager.getInstance();
    }

    /**
     * Runs the full three-step chain.
     */
    public void updatePassenger(String reqDate, String storeID) {

        updatePassenger(reqDate, storeID, false);
    }

    public void updatePassenger(String reqDate, String storeID, boolean isStoreDetail) {

        // Clearing first keeps a new request from appending to the previous results.
        mListPassengers.clear();

        mRequestDate = reqDate;
        mRequestStoreID = storeID;
        mIsStoreDetail = isStoreDetail;

        mPassengerManager.getNetwork().setDelegate(this);
        mPassengerManager.getNetwork().passengerData(mRequestDate, mRequestStoreID);
    }

    /**
     * Only one callback is kept, so a later call replaces the earlier one.
     */
    public void addCallback(OnPassengerListCallBack listCallBack) {
        mPassengerListCallBack = listCallBack;
    }

    /**
     * 回调接口
     */
    private OnPassengerListCallBack mPassengerListCallBack;
    public  interface  OnPassengerListCallBack{
        void onPassengerList(List<IPassenger> data);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // CPassengerNetworkDelegate
    ///////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onPassengerDataSuccessToServer(PassengerDataEntity passengerDataEntity) {

        // Any exception here, including a null data or items list, goes to the failure handler,
        // which reports an empty list.
        try
        {
            //汇总数据，所有门店的数据
            IPassenger iPassenger = new CPassenger(0,"store_id", mRequestDate);
            iPassenger.setStoreName(mContext.getString(R.string.passenger_data_all));

            for (PassengerDataEntity.PassengerDataItems items : passengerDataEntity.getData().getItems()) {
                //设置客流数据
                iPassenger.addPointer(new CPassengerPointer(items.getHour(), items.getEntry_count(), items.getEntry_count(), items.getPass_count()));
            }

            mListPassengers.add(iPassenger);

            if (mIsStoreDetail) {
                if (mPassengerListCallBack != null)
                {
                    mPassengerListCallBack.onPassengerList(mListPassengers);
                }
                return;
            }

            // Second step: ask for per-store counts with the same date and store id.
            mPassengerManager.getNetwork().setDelegate(this);
            mPassengerManager.getNetwork().passengerInto(mRequestDate, mRequestStoreID);

        } catch (Exception e) {
            e.printStackTrace();
            onPassengerDataFailedToServer(null);
        }
    }

    @Override
    public void onPassengerDataFailedToServer(String errorMessage) {
        // A failure in the first step discards everything and reports an empty list.
        mListPassengers.clear();

        if (mPassengerListCallBack != null)
        {
            mPassengerListCallBack.onPassengerList(mListPassengers);
        }
    }

    @Override
    public void onPassengerIntoSuccessToServer(PassengerIntoEntity passengerIntoEntity) {

        try
        {
            // Each store entry starts its pass count at "0". The side step later overwrites it by
            // matching the store id.
            List<PassengerIntoEntity.PassengerInto> list = passengerIntoEntity.getData();

            for (PassengerIntoEntity.PassengerInto passengerInto : list) {
                IPassenger iPassenger = new CPassenger(0,passengerInto.getStore_id(), passengerInto.getDate());

                for (PassengerIntoEntity.PassengerIntoItem item : passengerInto.getItems()) {
                    //设置客流数据
                    iPassenger.addPointer(new CPassengerPointer(item.getHour(), item.getEnter_count(), item.getLeave_count(), "0"));
                }
                mListPassengers.add(iPassenger);
            }

            // Third step: ask for pass counts, which are merged into the entries already
            // collected.
            mPassengerManager.getNetwork().setDelegate(this);
            mPassengerManager.getNetwork().passengerSide(mRequestDate, mRequestStoreID);
        } catch (Exception e) {
            e.printStackTrace();
            onPassengerIntoFailedToServer(null);
        }
    }

    @Override
    public void onPassengerIntoFailedToServer(String errorMessage) {
        // Reports what has accumulated so far: the combined entry plus any stores added before the
        // failure.
        if (mPassengerListCallBack != null)
        {
            mPassengerListCallBack.onPassengerList(mListPassengers);
        }
    }

    @Override
    public void onPassengerSideSuccessToServer(PassengerSideEntity passengerDataEntity) {
        try
        {
            List<PassengerSideEntity.PassengerSide> list = passengerDataEntity.getData();


            // Each collected entry, including the combined one, is compared with every side entry
            // by store id. For a matching store, a pointer with hour h takes its pass count from
            // side item h - 1, so hour 1 reads item 0. Hour 0 or an hour past the list size
            // throws, and the failure path then reports the list with only some counts updated.
            for (IPassenger iPassenger : mListPassengers) {

                for (PassengerSideEntity.PassengerSide passengerSide : list) {
                    if (iPassenger.getStoreId().equals(passengerSide.getStore_id()))
                    {
                        for (IPassengerPointer iPassengerPointer : iPassenger.getPointer()) {
                            iPassengerPointer.setPassCount(passengerSide.getItems().get(iPassengerPointer.getHour() - 1).getPass_count());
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
    public void onPassengerSideFailedToServer(String errorMessage) {
        // The list is still delivered, with pass counts left as set by the earlier steps.
        if (mPassengerListCallBack != null)
        {
            mPassengerListCallBack.onPassengerList(mListPassengers);
        }
    }
}
