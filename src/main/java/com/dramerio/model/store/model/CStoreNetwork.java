package com.dramerio.model.store.model;

import com.android.volley.Request;
import com.dramerio.model.store.http.bean.StoreDeviceTokenEntity;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The store server: GETs of "https://store.api.example/<path>" with the user's token, whose
 * replies are read into entities; a reply whose code is not "0" is a failure with that code.
 */
public class CStoreNetwork extends HttpUrlBaseBuilder {

    static final String HOSTURL_STORE = "https://store.api.example/";
    static final String URL_DEVICE_TOKEN = "device/token";

    /** The play token of a device's channel; isTivi asks for one that also allows talk-back. */
    public void requestDeviceToken(String deviceAutoId, String channelId, boolean isTivi, IStoreDeviceTokenCallback callback) {
        requestDeviceToken(-1, isTivi, deviceAutoId, channelId, callback);
    }

    public void requestDeviceToken(final int msgId, final boolean startTivi, String deviceAutoId, String channelId,
                                   final IStoreDeviceTokenCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_auto_id", deviceAutoId);
        params.put("channel_id", channelId);
        params.put("tivi", startTivi ? "1" : "0");
        request(URL_DEVICE_TOKEN, params, new TypeToken<StoreDeviceTokenEntity>() {
        }, new HttpRequest.RequestListener<StoreDeviceTokenEntity>() {
            @Override
            public void onRequestSuccess(StoreDeviceTokenEntity entity) {
                callback.onDeviceTokenSuccess(msgId, startTivi, entity.getData());
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                callback.onDeviceTokenFailed(msgId, error);
            }
        });
    }

    /** A GET of path with params (null for none); listener hears the entity or the failure. */
    <E extends BaseEntity> void request(String path, Map<String, String> params, TypeToken<E> type,
                                        HttpRequest.RequestListener<E> listener) {
        HttpRequest<E> httpRequest = new HttpRequest<E>(HttpRequest.checked(listener));
        Request<E> request = httpRequest.createGsonRequestByGet(builderUrl(path, params), null, null, type);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    private String builderUrl(String path, Map<String, String> params) {
        return buildTokenUrl(HOSTURL_STORE + path, params, AppMgrUtils.getInstance().getToken());
    }
}
