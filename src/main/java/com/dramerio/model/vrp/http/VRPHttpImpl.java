package com.dramerio.model.vrp.http;

import android.text.TextUtils;

import com.android.volley.Request;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseParams;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;
import com.dramerio.model.vrp.http.entity.VRPEntity;
import com.dramerio.model.vrp.http.entity.VRPPropertyEntity;
import com.dramerio.model.vrp.model.CVRPManager;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The VRP (event statistics) server over the app's Volley queue. Only a reply whose code is "0"
 * reaches a listener's onRequestSuccess; any other code, and any transport or parse error, goes
 * to onRequestFailed.
 */
public class VRPHttpImpl extends HttpUrlBaseBuilder {

    public static final String HOSTURL_VRP = "https://vrp.api.example/";

    /** GET: every event type. */
    static final String URL_PROPERTY = "vrp/event_property";
    /** Form POST (the id lists may be long): the statistics of a choice. */
    static final String URL_STATISTICS = "vrp/statistics";

    /** Every event type: data [{"property_id", "property_name"}]. */
    public void requestEventProperty(HttpRequest.RequestListener<VRPPropertyEntity> listener) {
        Request<VRPPropertyEntity> request = new HttpRequest<VRPPropertyEntity>(HttpRequest.checked(listener))
                .createGsonRequestByGet(builderUrl(URL_PROPERTY), null, null, new TypeToken<VRPPropertyEntity>() {
                });
        // The answer depends on the server's state, so none is taken from Volley's cache.
        request.setShouldCache(false);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * The statistics of the events of the given types ("101,202"), in the given stores
     * ("S1,S2"), reported between start and end ("yyyy-MM-dd HH:mm:ss", both included).
     */
    public void requestStatistics(String propertyIds, String storeIds, String start, String end,
                                  HttpRequest.RequestListener<VRPEntity> listener) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("property_ids", propertyIds);
        form.put("store_ids", storeIds);
        form.put("start_time", start == null ? "" : start);
        form.put("end_time", end == null ? "" : end);
        form.put(BaseParams.KEY.TOKEN, token());
        Request<VRPEntity> request = new HttpRequest<VRPEntity>(HttpRequest.checked(listener))
                .createGsonRequestByPost(HOSTURL_VRP + URL_STATISTICS, form, null, new TypeToken<VRPEntity>() {
                });
        request.setShouldCache(false);
        HttpManager.getInstance().getRequestQueue().add(request);
    }


    /** The address of a GET of path, with the token in its query. */
    private String builderUrl(String path) {
        return buildTokenUrl(HOSTURL_VRP + path, null, token());
    }

    /** The signed-in user's token, else the one the VRP module was given at init. */
    private static String token() {
        AppMgrUtils app = AppMgrUtils.getInstance();
        String token = app.getContext() == null ? null : app.getToken();
        if (TextUtils.isEmpty(token)) {
            token = CVRPManager.getInstance().getUserToken();
        }
        return token == null ? "" : token;
    }
}
