package com.dramerio.model.thridpart.http.manager.phonelive;

import com.android.volley.Request;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.phonelive.entity.PhoneLiveBindCameraEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseParams;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The phone-live server: which of the user's cameras are bound to phone live (a phone streaming
 * in their place), so pickers can leave them out. Results go out on the EventBus.
 */
public class PhoneLiveManager extends HttpUrlBaseBuilder {

    static final String URL_BIND_CAMERA = "https://live.api.example/phonelive/camera/bind";

    private static PhoneLiveManager instance;

    private PhoneLiveManager() {
    }

    public static synchronized PhoneLiveManager getInstance() {
        if (instance == null) {
            instance = new PhoneLiveManager();
        }
        return instance;
    }

    /**
     * GET of the bound cameras with the user's token and params (may be empty). Posts one
     * PhoneLiveBindCameraEntity on the EventBus: isSuccess with the device ids when the reply's
     * code is "0", else isSuccess false and no ids.
     */
    public void getBindCamera(NameValueUtils params) {
        HttpRequest<BindCameraReply> httpRequest = new HttpRequest<BindCameraReply>(new HttpRequest.RequestListener<BindCameraReply>() {
            @Override
            public void onRequestSuccess(BindCameraReply reply) {
                boolean success = reply != null && BaseParams.CODE.SUCCESS.equals(reply.getCode());
                EventBus.getDefault().post(new PhoneLiveBindCameraEntity(success, success ? reply.data : null));
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                EventBus.getDefault().post(new PhoneLiveBindCameraEntity(false, null));
            }
        });
        Request<BindCameraReply> request = httpRequest.createGsonRequestByGet(builderUrl(params), null, null,
                new TypeToken<BindCameraReply>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    private String builderUrl(NameValueUtils params) {
        return buildTokenUrl(URL_BIND_CAMERA, params == null ? null : params.getParams(),
                AppMgrUtils.getInstance().getToken());
    }

    /** The server's reply: {"code", "msg", "data": ["device_auto_id", ...]}. */
    static class BindCameraReply extends BaseEntity {
        List<String> data;
    }
}
