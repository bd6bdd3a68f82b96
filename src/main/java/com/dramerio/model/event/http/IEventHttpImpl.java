/*
 * Each request method puts its arguments into a parameter map and hands it to get or post. Both
 * helpers build a Gson request for the entity type named by a TypeToken, switch off Volley's
 * response cache and add the request to the shared queue from HttpManager, then return before any
 * reply. GETs carry the token in the URL through the inherited buildTokenUrl, while POSTs copy the
 * params into a new form and add the token field. requestDelEvent takes no listener and posts its
 * outcome on EventBus instead. token() picks the app's signed-in token and falls back to the
 * manager's token.
 */
package com.dramerio.model.event.http;

import android.text.TextUtils;

import com.android.volley.Request;
import com.dramerio.model.event.http.entity.DelEventBean;
import com.dramerio.model.event.http.entity.EventCountEntity;
import com.dramerio.model.event.http.entity.EventCreateEntity;
import com.dramerio.model.event.http.entity.EventDetailEntity;
import com.dramerio.model.event.http.entity.EventHandleEntity;
import com.dramerio.model.event.http.entity.EventListEntity;
import com.dramerio.model.event.http.entity.EventPropertyEntity;
import com.dramerio.model.event.http.entity.EventStoreEntity;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseParams;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The event server over the app's Volley queue: GETs with the token in the query, and form POSTs
 * with the token among the form fields.
 */
public class IEventHttpImpl extends HttpUrlBaseBuilder implements IEventHttpDao {

    /**
     * Each path is appended straight after this base, so the paths start without a slash.
     */
    public static final String HOSTURL_EVENT = "https://event.api.example/";

    /**
     * Paths relative to HOSTURL_EVENT, used by both the GET and the POST helpers.
     */
    static final String URL_COUNT = "event/count";
    static final String URL_LIST = "event/list";
    static final String URL_DETAIL = "event/detail";
    static final String URL_PROPERTY = "event/property";
    static final String URL_CREATE = "event/create";
    static final String URL_HANDLE = "event/handle";
    static final String URL_STORE = "event/store";
    static final String URL_DELETE = "event/delete";

    /**
     * No parameters, so builderUrl gets null and only the token goes into the query.
     */
    @Override
    public void requestEventCount(HttpRequest.RequestListener<EventCountEntity> listener) {
        get(URL_COUNT, null, new TypeToken<EventCountEntity>() {
        }, listener);
    }

    @Override
    public void requestEventList(int flag, HttpRequest.RequestListener<EventListEntity> listener) {
        Map<String, String> params = new HashMap<String, String>();
        // The flag is sent as decimal text, e.g. 3 becomes flag=3.
        params.put("flag", String.valueOf(flag));
        get(URL_LIST, params, new TypeToken<EventListEntity>() {
        }, listener);
    }

    @Override
    public void requestEventDetail(String eventId, HttpRequest.RequestListener<EventDetailEntity> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("event_id", eventId);
        get(URL_DETAIL, params, new TypeToken<EventDetailEntity>() {
        }, listener);
    }

    @Override
    public void requestEventProperty(HttpRequest.RequestListener<EventPropertyEntity> listener) {
        get(URL_PROPERTY, null, new TypeToken<EventPropertyEntity>() {
        }, listener);
    }

    @Override
    public void requestEventCreate(Map<String, String> params, HttpRequest.RequestListener<EventCreateEntity> listener) {
        // The caller's map is passed on as is; post copies it, so the map is not changed and gains
        // no token.
        post(URL_CREATE, params, new TypeToken<EventCreateEntity>() {
        }, listener);
    }

    @Override
    public void requestEventHandle(String eventId, String result, String conclusion,
                                   HttpRequest.RequestListener<EventHandleEntity> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("event_id", eventId);
        // A null result or conclusion is sent as an empty value by post.
        params.put("handle_result", result);
        params.put("handle_conclusion", conclusion);
        post(URL_HANDLE, params, new TypeToken<EventHandleEntity>() {
        }, listener);
    }

    @Override
    public void requestEventStore(String storeIdsJson, HttpRequest.RequestListener<EventStoreEntity> listener) {
        Map<String, String> params = new HashMap<String, String>();
        // The whole JSON array text is one query value, e.g. store_ids=[S1,S2].
        params.put("store_ids", storeIdsJson);
        get(URL_STORE, params, new TypeToken<EventStoreEntity>() {
        }, listener);
    }

    @Override
    public void requestDelEvent(String eventId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("event_id", eventId);
        // Only the reply's code matters here, so the base entity type is enough.
        post(URL_DELETE, params, new TypeToken<BaseEntity>() {
        }, new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity entity) {
                // The listener hears success only for code "0", so the bean carries that code with
                // true.
                EventBus.getDefault().post(new DelEventBean(entity.getCode(), true));
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                // Failed requests and non-"0" replies both arrive here, and the bean carries the
                // code with false.
                EventBus.getDefault().post(new DelEventBean(entity.getCode(), false));
            }
        });
    }

    /** A GET of path with params (null for none) and the token. */
    private <E extends BaseEntity> void get(String path, Map<String, String> params, TypeToken<E> type,
                                            HttpRequest.RequestListener<E> listener) {
        // The URL from builderUrl already carries the token, and the typed request is built around
        // the listener after HttpRequest.checked.
        Request<E> request = new HttpRequest<E>(HttpRequest.checked(listener))
                .createGsonRequestByGet(builderUrl(path, params), null, null, type);
        // Every answer depends on the server's state, so none is taken from Volley's cache.
        request.setShouldCache(false);
        // The request runs asynchronously; the listener is called later on the main thread.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /** A form POST of path: params (null values sent empty) and the token. */
    private <E extends BaseEntity> void post(String path, Map<String, String> params, TypeToken<E> type,
                                             HttpRequest.RequestListener<E> listener) {
        // A new map, so the caller's params are never changed and the token is never added to
        // them.
        Map<String, String> form = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Entries with a null key are dropped and null values become "", e.g.
                // handle_conclusion null is sent as handle_conclusion= with nothing after it.
                if (param.getKey() != null) {
                    form.put(param.getKey(), param.getValue() == null ? "" : param.getValue());
                }
            }
        }
        // The token is put last, so it replaces any token entry that came in the params.
        form.put(BaseParams.KEY.TOKEN, token());
        Request<E> request = new HttpRequest<E>(HttpRequest.checked(listener))
                .createGsonRequestByPost(HOSTURL_EVENT + path, form, null, type);
        // Replies depend on the server's current state, so none of them is taken from Volley's
        // cache.
        request.setShouldCache(false);
        HttpManager.getInstance().getRequestQueue().add(request);
    }


    private String builderUrl(String path, Map<String, String> params) {
        // Joins the base and the path, then leaves the query with params and token to the
        // inherited buildTokenUrl.
        return buildTokenUrl(HOSTURL_EVENT + path, params, token());
    }

    /** The signed-in user's token, else the one the event module was given at init. */
    private static String token() {
        AppMgrUtils app = AppMgrUtils.getInstance();
        // The app's token is read only when the app has a context; without one the manager's token
        // is used.
        String token = app.getContext() == null ? null : app.getToken();
        // An empty token counts as missing as well, so "" also falls back to the token given at
        // init.
        if (TextUtils.isEmpty(token)) {
            token = CEventManager.getInstance().getUserToken();
        }
        // Never null: with no token from either source, "" is sent.
        return token == null ? "" : token;
    }
}
