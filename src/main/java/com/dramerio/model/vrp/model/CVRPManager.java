package com.dramerio.model.vrp.model;

import android.content.Context;
import android.text.TextUtils;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.vrp.db.bean.CEventProperty;
import com.dramerio.model.vrp.db.bean.IEventProperty;
import com.dramerio.model.vrp.http.VRPHttpImpl;
import com.dramerio.model.vrp.http.entity.VRPDate;
import com.dramerio.model.vrp.http.entity.VRPEntity;
import com.dramerio.model.vrp.http.entity.VRPProperty;
import com.dramerio.model.vrp.http.entity.VRPPropertyEntity;
import com.dramerio.model.vrp.http.entity.VRPTotalStatistics;
import com.dramerio.model.vrp.model.interf.IEventPropertyCallback;
import com.frame.lib.log.L;
import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;

import java.util.ArrayList;
import java.util.List;

/**
 * The VRP module's model: asks the VRP server (VRPHttpImpl) for the event types and the event
 * statistics, and keeps both in the user's VRP cache (CVRPDatabase). The cached answer, when the
 * cache holds one, is handed over first, then the server's, which also replaces the cache; a
 * cached answer that would arrive after the server's is not handed over. All callbacks run on the
 * main thread; the methods are called from it.
 */
public class CVRPManager {

    private static CVRPManager instance;

    private String mMessageID;
    private String mUserToken;
    private CVRPDatabase mDatabase;
    private final VRPHttpImpl mHttp = new VRPHttpImpl();

    private CVRPManager() {
    }

    public static synchronized CVRPManager getInstance() {
        if (instance == null) {
            instance = new CVRPManager();
        }
        return instance;
    }

    /**
     * Starts the module for a user: opens that user's cache ("dramerio_vrp_<user>.db"). Until
     * this has run nothing is cached and only the server is asked.
     */
    public void init(Context context, String userName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDatabase = new CVRPDatabase(app, userName);
    }

    /** The token the module was given; requests use it when the app holds none. */
    public void setUserToken(String token) {
        mUserToken = token;
    }

    public String getUserToken() {
        return mUserToken;
    }

    /**
     * Sets the module's id from its class: "<package>.<SimpleName>", e.g.
     * "com.dramerio.model.vrp.CModuleVRP".
     */
    public void setMessageID(Class<?> cls) {
        mMessageID = cls.getPackage().getName() + "." + cls.getSimpleName();
        L.i("dramerio", "messageID: " + mMessageID);
    }

    /** The module's id; null before setMessageID. */
    public String getMessageID() {
        return mMessageID;
    }

    /**
     * The event types (only the one of propertyId, or all when it is null or blank), as
     * ArrayLists: the cached ones through onEventPropertyDBSuccess (not called when none are
     * cached), then the server's, possibly empty, through onEventPropertyHTTPSuccess, or
     * onEventPropertyHTTPFailed. The server's full list replaces the cache (an empty one leaves
     * it as it was).
     */
    public void requestEventProperty(final String propertyId, final IEventPropertyCallback<List<IEventProperty>> callback) {
        final boolean[] answered = {false};
        if (mDatabase != null && callback != null) {
            mDatabase.queryEventProperty(propertyId, new ITask.ITaskCallBack<List<IEventProperty>>() {
                @Override
                public void success(MSG<List<IEventProperty>> msg) {
                    if (!answered[0] && msg.getObj() != null && !msg.getObj().isEmpty()) {
                        callback.onEventPropertyDBSuccess(msg.getObj());
                    }
                }
            });
        }
        mHttp.requestEventProperty(new HttpRequest.RequestListener<VRPPropertyEntity>() {
            @Override
            public void onRequestSuccess(VRPPropertyEntity entity) {
                answered[0] = true;
                List<IEventProperty> all = new ArrayList<IEventProperty>();
                List<IEventProperty> asked = new ArrayList<IEventProperty>();
                if (entity.getData() != null) {
                    for (CEventProperty property : entity.getData()) {
                        if (property == null) {
                            continue;
                        }
                        all.add(property);
                        if (isBlank(propertyId) || propertyId.equals(property.getPropertyID())) {
                            asked.add(property);
                        }
                    }
                }
                if (mDatabase != null) {
                    mDatabase.replaceEventProperty(all);
                }
                if (callback != null) {
                    callback.onEventPropertyHTTPSuccess(asked);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                answered[0] = true;
                if (callback != null) {
                    callback.onEventPropertyHTTPFailed(entity);
                }
            }
        });
    }

    /**
     * The event statistics of the given event types and stores between start and end
     * ("yyyy-MM-dd HH:mm:ss", both included). onEventPropertyDBSuccess gets the last non-empty
     * statistics the server sent, for whatever choice they were asked with, without per-store
     * rows (not called when none are cached). onEventPropertyHTTPSuccess gets the server's, never
     * null, with a non-null list and totals; they replace the cache (an empty list leaves it as
     * it was).
     */
    public void requestVRP(List<IEventProperty> propertys, List<IStoreList> stores, String start, String end,
                           final IEventPropertyCallback<VRPDate> callback) {
        final boolean[] answered = {false};
        if (mDatabase != null && callback != null) {
            mDatabase.queryVRP(new ITask.ITaskCallBack<VRPDate>() {
                @Override
                public void success(MSG<VRPDate> msg) {
                    VRPDate cached = msg.getObj();
                    if (!answered[0] && cached != null && !cached.getProperty_statistics().isEmpty()) {
                        callback.onEventPropertyDBSuccess(cached);
                    }
                }
            });
        }
        List<String> propertyIds = new ArrayList<String>();
        if (propertys != null) {
            for (IEventProperty property : propertys) {
                if (property != null && !isBlank(property.getPropertyID())) {
                    propertyIds.add(property.getPropertyID());
                }
            }
        }
        List<String> storeIds = new ArrayList<String>();
        if (stores != null) {
            for (IStoreList store : stores) {
                if (store != null && !isBlank(store.getStoreId())) {
                    storeIds.add(store.getStoreId());
                }
            }
        }
        mHttp.requestStatistics(TextUtils.join(",", propertyIds), TextUtils.join(",", storeIds), start, end, new HttpRequest.RequestListener<VRPEntity>() {
            @Override
            public void onRequestSuccess(VRPEntity entity) {
                answered[0] = true;
                VRPDate date = entity.getData() != null ? entity.getData() : new VRPDate();
                if (date.getProperty_statistics() == null) {
                    date.setProperty_statistics(new ArrayList<VRPProperty>());
                }
                if (date.getTotal_statistics() == null) {
                    date.setTotal_statistics(new VRPTotalStatistics());
                }
                if (mDatabase != null) {
                    mDatabase.replaceVRP(date);
                }
                if (callback != null) {
                    callback.onEventPropertyHTTPSuccess(date);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                answered[0] = true;
                if (callback != null) {
                    callback.onEventPropertyHTTPFailed(entity);
                }
            }
        });
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
