/*
 * Acts as a single shared entry point for guard plans. init creates a CGuardNetwork and a
 * CGuardDatabase, and each request method forwards to the network. For the list, delete, open and
 * close requests, it wraps the caller's callback so that on HTTP success the matching local
 * database change is queued before the caller is notified, while failures are only relayed. Caller
 * callbacks may be null, and queryGuardList reads only the local database. The message ID and user
 * token are stored here for other code to read.
 */
package com.dramerio.model.guard.model;

import android.content.Context;

import com.frame.lib.log.L;
import com.dramerio.model.guard.db.bean.Devices;
import com.dramerio.model.guard.db.bean.IGuardList;
import com.dramerio.model.guard.model.interf.IGuardADDCallback;
import com.dramerio.model.guard.model.interf.IGuardCloseCallback;
import com.dramerio.model.guard.model.interf.IGuardDELCallback;
import com.dramerio.model.guard.model.interf.IGuardEditCallback;
import com.dramerio.model.guard.model.interf.IGuardListCallback;
import com.dramerio.model.guard.model.interf.IGuardOpenCallback;
import com.dramerio.model.guard.model.interf.IGuardPicsCallback;
import com.dramerio.model.guard.model.interf.IGuardReceiverCallback;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public class CGuardManager implements IGuardManager {

    /**
     * Both fields are null until init runs, so calling any request method earlier throws
     * NullPointerException.
     */
    private CGuardNetwork mCGuardNetwork;
    private CGuardDatabase mCGuardDatabase;

    private String mMessageID;
    private String mUserToken;

    private static CGuardManager instance;

    private CGuardManager() {

    }

    /**
     * The lock is taken only while instance is still null, and the second check inside it stops a
     * thread that waited on the lock from creating a second manager.
     */
    public static CGuardManager getInstance() {
        if (instance == null) {
            synchronized (CGuardManager.class) {
                if (instance == null) {
                    instance = new CGuardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calling init again replaces both objects; tasks already queued stay with the previous
     * CGuardDatabase and its DAO.
     */
    public void init(Context context , String userName) {
        mCGuardNetwork = new CGuardNetwork();
        mCGuardDatabase = new CGuardDatabase(context, userName);
    }

    /**
     * Joins the package name and the simple name, so a.b.Main gives "a.b.Main", and a nested class
     * a.b.Outer.Inner gives "a.b.Inner" rather than the binary name "a.b.Outer$Inner".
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

    public void setUserToken(String token) {
        mUserToken = token;
    }

    public String getUserToken() {
        return mUserToken;
    }

    @Override
    public void requestGuardList(final IGuardListCallback<List<IGuardList>> callback) {
        // On success the cache is written before the caller is notified; a failure keeps the last
        // list that arrived.
        // onGuardListDBSuccess is left empty because this request reports only HTTP outcomes.
        mCGuardNetwork.requestGuardList(new IGuardListCallback<List<IGuardList>>() {
            @Override
            public void onGuardListDBSuccess(List<IGuardList> iGuardLists) {

            }

            @Override
            public void onGuardListHTTPSuccess(List<IGuardList> iGuardLists) {
                // The list goes to the cache as received, so an empty list from the server
                // replaces the cached list with an empty one.
                mCGuardDatabase.replaceGuardList(iGuardLists); // save db
                if (callback != null) {
                    callback.onGuardListHTTPSuccess(iGuardLists);
                }
            }

            @Override
            public void onGuardListHTTPFailed(VolleyEntity obj) {
                if (callback != null) {
                    callback.onGuardListHTTPFailed(obj);
                }
            }
        });
    }

    /**
     * Passed straight through: pictures are neither cached nor changed here, and the caller's
     * callback receives the network result directly.
     */
    @Override
    public void requestGuardPics(String planID, String count, String cursor, IGuardPicsCallback<List<IShotPicture>> callback) {
        mCGuardNetwork.requestGuardPics(planID, count, cursor, callback);
    }

    @Override
    public void requestGuardReceiver(String planID, IGuardReceiverCallback<List<IUserList>> callback) {
        mCGuardNetwork.requestGuardReceiver(planID, callback);
    }

    /**
     * The new plan is not written to the local cache here, so queryGuardList shows it only after
     * the next requestGuardList refreshes the list.
     */
    @Override
    public void requestGuardAdd(String storeID, String execute_cycle, String usetIds, String devices, IGuardADDCallback<Void> callback) {
        mCGuardNetwork.requestGuardAdd(storeID, execute_cycle, usetIds, devices, callback);
    }

    /**
     * Like add, this leaves the cached list unchanged until requestGuardList runs again.
     */
    @Override
    public void requestGuardEdit(String storeID, String execute_cycle, String usetIds, String devices, IGuardEditCallback<Void> callback) {
        mCGuardNetwork.requestGuardEdit(storeID, execute_cycle, usetIds, devices, callback);
    }

    /**
     * The cached plan is deleted only after the server confirms; on failure the cache still holds
     * it.
     */
    @Override
    public void requestGuardDel(final String planID, final IGuardDELCallback<Void> callback) {
        mCGuardNetwork.requestGuardDel(planID, new IGuardDELCallback<Void>() {
            @Override
            public void onGuardDELHTTPSuccess(Void aVoid) {
                mCGuardDatabase.deleteGuardList(planID);
                if (callback != null) {
                    callback.onGuardDELHTTPSuccess(aVoid);
                }
            }

            @Override
            public void onGuardDELHTTPFailed(VolleyEntity obj) {
                if (callback != null) {
                    callback.onGuardDELHTTPFailed(obj);
                }
            }
        });
    }

    @Override
    public void requestGuardOpen(final String planID, final IGuardOpenCallback<Void> callback) {
        mCGuardNetwork.requestGuardOpen(planID, new IGuardOpenCallback<Void>() {
            @Override
            public void onGuardOpenHTTPSuccess(Void aVoid) {
                // Open stores status "0" and close stores "1", so any code reading status from the
                // cached list must use this same mapping.
                mCGuardDatabase.updateGuardList(planID, "0");
                if (callback != null) {
                    callback.onGuardOpenHTTPSuccess(aVoid);
                }
            }

            @Override
            public void onGuardOpenHTTPFailed(VolleyEntity obj) {
                if (callback != null) {
                    callback.onGuardOpenHTTPFailed(obj);
                }
            }
        });
    }

    @Override
    public void requestGuardClose(final String planID, final IGuardCloseCallback<Void> callback) {
        mCGuardNetwork.requestGuardClose(planID, new IGuardCloseCallback<Void>() {
            @Override
            public void onGuardCloseHTTPSuccess(Void aVoid) {
                mCGuardDatabase.updateGuardList(planID, "1");
                if (callback != null) {
                    callback.onGuardCloseHTTPSuccess(aVoid);
                }
            }

            @Override
            public void onGuardCloseHTTPFailed(VolleyEntity obj) {
                if (callback != null) {
                    callback.onGuardCloseHTTPFailed(obj);
                }
            }
        });
    }

    /**
     * Reads only what earlier requestGuardList calls cached; the result arrives through
     * onGuardListDBSuccess, never the HTTP methods.
     */
    @Override
    public void queryGuardList(IGuardListCallback<List<IGuardList>> callback) {
        mCGuardDatabase.queryGuardList(callback);
    }

    /**
     * Unlike requestGuardDel, no database step follows success, since pictures are not kept in the
     * local cache; both outcomes are only relayed.
     */
    @Override
    public void requestDelGuardPicture(String planId, String picIds, final IGuardDELCallback<Void> callback) {
        mCGuardNetwork.requestPictureDelete(planId, picIds, new IGuardDELCallback<Void>() {
            @Override
            public void onGuardDELHTTPSuccess(Void aVoid) {
                if (callback != null) {
                    callback.onGuardDELHTTPSuccess(aVoid);
                }
            }

            @Override
            public void onGuardDELHTTPFailed(VolleyEntity obj) {
                if (callback != null) {
                    callback.onGuardDELHTTPFailed(obj);
                }
            }
        });
    }

    /**
     * Forwards unchanged through a BaseIF callback, with no null check here and no caching of the
     * devices.
     */
    @Override
    public void requestLeavePostDevices(String planID, BaseIF<List<Devices>> callback) {
        mCGuardNetwork.requestLeavePostDevices(planID, callback);
    }
}
