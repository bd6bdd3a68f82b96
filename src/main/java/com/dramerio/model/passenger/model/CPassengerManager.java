/*
 * Keeps one process-wide CPassengerManager that holds a CPassengerNetwork, a message id and a user
 * token, and passes detail, summary and store-list requests with their callbacks on to the
 * network. The network is created only in init, so init must run before any request method. Until
 * then the forwarding methods dereference a null network. Each init replaces the network object,
 * so a delegate set earlier through getNetwork stays on the old object.
 */
package com.dramerio.model.passenger.model;

import android.content.Context;

import com.frame.lib.log.L;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.model.interf.IPassengerDetailCallback;
import com.dramerio.model.passenger.model.interf.IPassengerStoreListCallback;
import com.dramerio.model.passenger.model.interf.IPassengerSummaryCallback;

import java.util.List;

public class CPassengerManager {

    private CPassengerNetwork mCPassengerNetwork;

    private static CPassengerManager instance;
    protected CPassengerManager() {
    }

    /**
     * Creates the instance on first use; later calls return the same object.
     */
    public static CPassengerManager getInstance() {
        if (instance == null) {
            synchronized (CPassengerManager.class) {
                if (instance == null)
                    instance = new CPassengerManager();
			}
        }
        return instance;
    }

    private String mMessageID;
    /**
     * context and userName are not read. Each call builds a fresh CPassengerNetwork and drops the
     * previous one.
     */
    public void init(Context context, String userName) {
        mCPassengerNetwork = new CPassengerNetwork();
    }

    /**
     * Joins the package name and the simple class name with a dot; for example, package
     * com.example.ui and class MainActivity give com.example.ui.MainActivity.
     */
    public void setMessageID(Class<?> cls) {
        String packageName = cls.getPackage().getName();
        String className = cls.getSimpleName();
        mMessageID = packageName + "." + className;
        L.i("dramerio", "messageID: " + mMessageID);
    }
    public String getMessageID() {
        return mMessageID;
    }

    private String mUserToken;
    public void setUserToken(String token) {
        mUserToken = token;
    }
    public String getUserToken() {
        return mUserToken;
    }

    public CPassengerNetwork getNetwork() {
        return mCPassengerNetwork;
    }


    /**
     * exit_type is passed through as the request type, which also selects how rows are converted.
     */
    public void passengerDetail(String stid, String start, String end, int exit_type, IPassengerDetailCallback<List<IPassenger>> callback) {
        mCPassengerNetwork.passengerDetail(stid, start, end, exit_type, callback);
    }
    public void passengerSummary(String stid, String start, String end, int exit_type, IPassengerSummaryCallback<List<IPassenger>> callback) {
        mCPassengerNetwork.passengerSummary(stid, start, end, exit_type, callback);
    }

    public void passengerStoreList(IPassengerStoreListCallback callback) {
        mCPassengerNetwork.passengerStoreList(callback);
    }
}
