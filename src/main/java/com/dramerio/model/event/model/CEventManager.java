package com.dramerio.model.event.model;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dramerio.model.event.R;
import com.dramerio.model.event.db.bean.CEventList;
import com.dramerio.model.event.db.bean.CEventProperty;
import com.dramerio.model.event.db.bean.CEventStore;
import com.dramerio.model.event.db.bean.IEventCount;
import com.dramerio.model.event.db.bean.IEventDetail;
import com.dramerio.model.event.db.bean.IEventHandle;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.IEventProperty;
import com.dramerio.model.event.db.bean.IEventStore;
import com.dramerio.model.event.http.IEventHttpDao;
import com.dramerio.model.event.http.IEventHttpImpl;
import com.dramerio.model.event.http.entity.EventCountEntity;
import com.dramerio.model.event.http.entity.EventCreateEntity;
import com.dramerio.model.event.http.entity.EventDetailEntity;
import com.dramerio.model.event.http.entity.EventHandleEntity;
import com.dramerio.model.event.http.entity.EventListEntity;
import com.dramerio.model.event.http.entity.EventPropertyEntity;
import com.dramerio.model.event.http.entity.EventStoreEntity;
import com.dramerio.model.event.model.interf.IEventCountCallback;
import com.dramerio.model.event.model.interf.IEventCreateCallback;
import com.dramerio.model.event.model.interf.IEventDetailCallback;
import com.dramerio.model.event.model.interf.IEventHandleCallback;
import com.dramerio.model.event.model.interf.IEventListCallback;
import com.dramerio.model.event.model.interf.IEventPropertyCallback;
import com.dramerio.model.event.model.interf.IEventStoreCallback;
import com.dramerio.model.event.view.EventIndexView;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.module.message.CMessage;
import com.dramerio.model.thridpart.module.message.IMessageCallback;
import com.dramerio.model.thridpart.module.message.IMessageProvider;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.frame.lib.log.L;
import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The event module's model: asks the event server (IEventHttpImpl) and keeps the event lists and
 * properties in the user's event cache (CEventDatabase). Where a cache exists the cached data is
 * handed over first, then the server's, which also replaces the cache. It is also the module's
 * provider of home-list messages: the latest pending event, shown by EventIndexView.
 * All callbacks run on the main thread; the methods are called from it.
 */
public class CEventManager implements IMessageProvider {

    private static final String TAG = "CEventManager";

    /** The list flags: pending events, the user's own, all the user may see. */
    public static final int FLAG_PENDING = 1;
    public static final int FLAG_MINE = 2;
    public static final int FLAG_ALL = 3;

    /** Status of an event, as the server and cache keep it. */
    static final String STATUS_PENDING = "0";
    static final String STATUS_HANDLED = "1";

    private static CEventManager instance;

    private Context mContext;
    private String mUserName;
    private String mUserToken;
    private String mMessagePID;
    private CEventDatabase mDatabase;
    private final IEventHttpDao mHttp = new IEventHttpImpl();
    private IMessageCallback mMessageCallback;

    private CEventManager() {
    }

    public static synchronized CEventManager getInstance() {
        if (instance == null) {
            instance = new CEventManager();
        }
        return instance;
    }

    /**
     * Starts the module for a user: opens that user's event cache ("dramerio_event_<user>.db").
     * Until this has run nothing is cached and only the server is asked.
     */
    public void init(Context context, String user) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mUserName = user;
        mDatabase = new CEventDatabase(mContext, user);
    }

    public String getUserName() {
        return mUserName;
    }

    /** The token the module was given; requests use it when the app holds none. */
    public void setUserToken(String token) {
        mUserToken = token;
    }

    public String getUserToken() {
        return mUserToken;
    }

    /**
     * Sets the module's message id from its class: "<package>.<SimpleName>", e.g.
     * "com.dramerio.model.event.CPhonePicture".
     */
    public void setMessagePID(Class<?> cls) {
        mMessagePID = cls.getPackage().getName() + "." + cls.getSimpleName();
        L.i("dramerio", "messageID: " + mMessagePID);
    }

    /** The module's (and its home messages') id; null before setMessagePID. */
    public String getMessagePID() {
        return mMessagePID;
    }

    /** The numbers of pending, own and all events, from the server. */
    public void loadEventCount(final IEventCountCallback<IEventCount> callback) {
        mHttp.requestEventCount(new HttpRequest.RequestListener<EventCountEntity>() {
            @Override
            public void onRequestSuccess(EventCountEntity entity) {
                if (callback == null) {
                    return;
                }
                if (entity.getData() == null) {
                    callback.onEventCountHTTPFailed(entity.getCode());
                } else {
                    callback.onEventCountHTTPSuccess(entity.getData());
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onEventCountHTTPFailed(entity.getCode());
                }
            }
        });
    }

    /**
     * The events of a list (flag 1 pending, 2 mine, 3 all): the cached ones through
     * onEventListDBSuccess, then the server's through onEventListHTTPSuccess, which replace the
     * cache; a failure gives onEventListHTTPFailed(code). A cached list that would arrive after
     * the server's answer is not handed over.
     */
    public void refreshEventList(int flag, IEventListCallback<List<IEventList>> callback) {
        loadEventList(flag, true, callback);
    }

    /** refreshEventList, with the cached list handed over first only when withCache. */
    private void loadEventList(final int flag, boolean withCache, final IEventListCallback<List<IEventList>> callback) {
        final boolean[] answered = {false};
        if (withCache && mDatabase != null && callback != null) {
            mDatabase.queryEventList(flag, new ListCallback() {
                @Override
                public void onEventListDBSuccess(List<IEventList> list) {
                    if (!answered[0]) {
                        callback.onEventListDBSuccess(list);
                    }
                }
            });
        }
        mHttp.requestEventList(flag, new HttpRequest.RequestListener<EventListEntity>() {
            @Override
            public void onRequestSuccess(EventListEntity entity) {
                answered[0] = true;
                List<IEventList> list = toList(entity, flag);
                storeEventList(flag, list);
                if (callback != null) {
                    callback.onEventListHTTPSuccess(list);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                answered[0] = true;
                if (callback != null) {
                    callback.onEventListHTTPFailed(entity.getCode());
                }
            }
        });
    }

    /** One event in full, from the server. */
    public void requestEventDetail(String eventId, final IEventDetailCallback<IEventDetail> callback) {
        mHttp.requestEventDetail(eventId, new HttpRequest.RequestListener<EventDetailEntity>() {
            @Override
            public void onRequestSuccess(EventDetailEntity entity) {
                if (callback == null) {
                    return;
                }
                if (entity.getData() == null) {
                    callback.onEventDetailFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                } else {
                    callback.onEventDetailSuccess(entity.getData());
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onEventDetailFailed(entity);
                }
            }
        });
    }

    /**
     * The event properties (only the one of propertyId, or all when it is null or blank): the
     * cached ones, then the server's, which replace the cache. The server's categories are also
     * posted on the app's EventBus as an EventDetailEntity.EventPropertyCategories (never null),
     * which the create screen builds its tabs from.
     */
    public void requestEventProperty(final String propertyId, final IEventPropertyCallback<List<IEventProperty>> callback) {
        final boolean[] answered = {false};
        if (mDatabase != null && callback != null) {
            mDatabase.queryEventProperty(propertyId, new ITask.ITaskCallBack<List<IEventProperty>>() {
                @Override
                public void success(MSG<List<IEventProperty>> msg) {
                    if (!answered[0]) {
                        callback.onEventPropertyDBSuccess(msg.getObj());
                    }
                }
            });
        }
        mHttp.requestEventProperty(new HttpRequest.RequestListener<EventPropertyEntity>() {
            @Override
            public void onRequestSuccess(EventPropertyEntity entity) {
                answered[0] = true;
                EventDetailEntity.EventPropertyCategories categories = entity.getData() != null
                        ? entity.getData() : new EventDetailEntity.EventPropertyCategories();
                List<IEventProperty> all = new ArrayList<IEventProperty>();
                List<IEventProperty> asked = new ArrayList<IEventProperty>();
                for (EventDetailEntity.EventPropertyCateDetail category : categories.getCategories()) {
                    for (EventDetailEntity.EventProperty property : category.getProperties()) {
                        IEventProperty each = new CEventProperty(property.getProperty_id(), property.getProperty_name());
                        all.add(each);
                        if (isBlank(propertyId) || propertyId.equals(property.getProperty_id())) {
                            asked.add(each);
                        }
                    }
                }
                if (mDatabase != null) {
                    mDatabase.replaceEventProperty(all);
                }
                EventBus.getDefault().post(categories);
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
     * Creates an event: a form POST of params (store_id, property_ids, user_ids,
     * event_description, event_type, device_auto_id, channel_id, screenshot_time, and pic_id or
     * pic_name / pic_bucket / pic_cloud_type / pic_capacity). Success gives null.
     */
    public void requestEventCreate(Map<String, String> params, final IEventCreateCallback<Void> callback) {
        mHttp.requestEventCreate(params, new HttpRequest.RequestListener<EventCreateEntity>() {
            @Override
            public void onRequestSuccess(EventCreateEntity entity) {
                L.i(TAG, "event created: " + entity.getEventID());
                if (callback != null) {
                    callback.onEventCreateSuccess(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onEventCreateFailed(entity);
                }
            }
        });
    }

    /**
     * Handles a pending event: result "0" (an exception) or "1" (serious) and a conclusion. On
     * success the cached rows of the event turn handled, and the callback hears the handling the
     * server reports.
     */
    public void requestEventHandle(final String eventId, String result, String conclusion,
                                   final IEventHandleCallback<IEventHandle> callback) {
        mHttp.requestEventHandle(eventId, result, conclusion, new HttpRequest.RequestListener<EventHandleEntity>() {
            @Override
            public void onRequestSuccess(EventHandleEntity entity) {
                if (mDatabase != null && entity.getData() != null) {
                    mDatabase.updateEventList(eventId, STATUS_HANDLED);
                }
                if (callback == null) {
                    return;
                }
                if (entity.getData() == null) {
                    callback.onEventHandleFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                } else {
                    callback.onEventHandleSuccess(entity.getData());
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onEventHandleFailed(entity);
                }
            }
        });
    }

    /**
     * The event summary of the first store of storeIdsJson ("[S1]"), from the server. Summaries
     * are not cached, so onEventStoreDBSuccess is not called.
     */
    public void loadEventStore(String storeIdsJson, final IEventStoreCallback<IEventStore> callback) {
        mHttp.requestEventStore(storeIdsJson, new HttpRequest.RequestListener<EventStoreEntity>() {
            @Override
            public void onRequestSuccess(EventStoreEntity entity) {
                if (callback == null) {
                    return;
                }
                List<CEventStore> stores = entity.getData();
                if (stores.isEmpty()) {
                    callback.onEventStoreHTTPFailed(entity.getCode());
                } else {
                    callback.onEventStoreHTTPSuccess(stores.get(0));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onEventStoreHTTPFailed(entity.getCode());
                }
            }
        });
    }

    // ---- The home list's messages ----

    @Override
    public void setCallBack(IMessageCallback callback) {
        mMessageCallback = callback;
    }

    /**
     * Sends the latest pending event to the home list: first the cached one (when isDBCallback),
     * then the server's (which also refreshes the cache). With no pending event the message
     * object is null, which takes the card off the list. If the server cannot be asked, the
     * cached latest is sent again so the list still hears an answer.
     */
    @Override
    public void updateMessage(boolean isDBCallback) {
        loadEventList(FLAG_PENDING, isDBCallback, new IEventListCallback<List<IEventList>>() {
            @Override
            public void onEventListDBSuccess(List<IEventList> list) {
                sendLatest(list);
            }

            @Override
            public void onEventListHTTPSuccess(List<IEventList> list) {
                sendLatest(list);
            }

            @Override
            public void onEventListHTTPFailed(String code) {
                if (mDatabase == null) {
                    return;
                }
                mDatabase.queryEventList(FLAG_PENDING, new ListCallback() {
                    @Override
                    public void onEventListDBSuccess(List<IEventList> list) {
                        sendLatest(list);
                    }
                });
            }
        });
    }

    /** The module's home card: an EventIndexView hosted by fragment. */
    @Override
    public View createMessageView(Fragment fragment) {
        return new EventIndexView(fragment.getActivity(), fragment);
    }

    /** Tells the home list of the newest event of list (null object when there is none). */
    private void sendLatest(List<IEventList> list) {
        if (mMessageCallback == null) {
            return;
        }
        IEventList latest = null;
        if (list != null) {
            for (IEventList event : list) {
                if (latest == null || isNewer(event, latest)) {
                    latest = event;
                }
            }
        }
        String title = mContext == null ? "" : mContext.getString(R.string.info_module_event_center);
        String time = latest == null || latest.getCreateTime() == null ? "" : latest.getCreateTime();
        mMessageCallback.onUpdateMessage(new CMessage(getMessagePID(), title, time, latest));
    }

    /** Newer: a later create time ("yyyy-MM-dd HH:mm:ss"), else a higher numeric id. */
    private static boolean isNewer(IEventList a, IEventList b) {
        String ta = a.getCreateTime() == null ? "" : a.getCreateTime();
        String tb = b.getCreateTime() == null ? "" : b.getCreateTime();
        int byTime = ta.compareTo(tb);
        if (byTime != 0) {
            return byTime > 0;
        }
        String ia = a.getEventID() == null ? "" : a.getEventID();
        String ib = b.getEventID() == null ? "" : b.getEventID();
        return ia.length() != ib.length() ? ia.length() > ib.length() : ia.compareTo(ib) > 0;
    }

    // ---- The cache ----

    /** The server's events as list rows of flag. */
    private static List<IEventList> toList(EventListEntity entity, int flag) {
        List<IEventList> list = new ArrayList<IEventList>();
        for (CEventList event : entity.getData()) {
            if (event != null) {
                event.setEventFlag(String.valueOf(flag));
                list.add(event);
            }
        }
        return list;
    }

    /**
     * Puts the server's events of a list into the cache. The cache only overwrites rows, so for
     * the pending list the cached events the server no longer lists as pending (handled or
     * deleted since) are marked handled: the pending query then leaves them out, and the next
     * store of the pending list removes them.
     */
    private void storeEventList(int flag, final List<IEventList> list) {
        if (mDatabase == null) {
            return;
        }
        if (flag == FLAG_PENDING) {
            final Set<String> pending = new HashSet<String>();
            for (IEventList event : list) {
                pending.add(event.getEventID());
            }
            mDatabase.queryEventList(FLAG_PENDING, new ListCallback() {
                @Override
                public void onEventListDBSuccess(List<IEventList> cached) {
                    if (cached == null) {
                        return;
                    }
                    for (IEventList event : cached) {
                        if (!pending.contains(event.getEventID())) {
                            mDatabase.updateEventList(event.getEventID(), STATUS_HANDLED);
                        }
                    }
                }
            });
        }
        mDatabase.replaceEventList(list, true);
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** A cache-only list callback: the server's answers never reach it. */
    private abstract static class ListCallback implements IEventListCallback<List<IEventList>> {
        @Override
        public void onEventListHTTPSuccess(List<IEventList> list) {
        }

        @Override
        public void onEventListHTTPFailed(String code) {
        }
    }
}
