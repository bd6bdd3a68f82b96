package com.dramerio.model.thridpart.http.manager.device;

import com.android.volley.Request;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.entity.ThirdDeviceInfoEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.BaseParams;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;


/**
 * The device server: the third-party devices (passenger counters and the like) of the user's
 * stores. GETs with the user's token; a reply whose code is not "0" is a failure with that code.
 */
public class DeviceManager extends HttpUrlBaseBuilder {

    static final String URL_THIRD_DEVICE = "https://device.api.example/device/third_list";

    private static DeviceManager instance;

    private DeviceManager() {
    }

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * The devices of the stores "store_ids" (comma-joined; empty for all the user's stores) whose
     * type is one of "type" (comma-joined, e.g. "4,5").
     */
    public void urlGetThirdDevice(NameValueUtils params, BaseIF<ThirdDeviceInfoEntity> callback) {
        get(URL_THIRD_DEVICE, params, new TypeToken<ThirdDeviceInfoEntity>() {
        }, callback);
    }

    private <E extends BaseEntity> void get(String url, NameValueUtils params, TypeToken<E> type,
                                            final BaseIF<E> callback) {
        HttpRequest<E> httpRequest = new HttpRequest<E>(new HttpRequest.RequestListener<E>() {
            @Override
            public void onRequestSuccess(E entity) {
                if (BaseParams.CODE.SUCCESS.equals(entity.getCode())) {
                    callback.onSuccess(entity);
                } else {
                    callback.onFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                callback.onFailed(entity);
            }
        });
        Request<E> request = httpRequest.createGsonRequestByGet(builderUrl(url, params), null, null, type);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    private String builderUrl(String url, NameValueUtils params) {
        return buildTokenUrl(url, params == null ? null : params.getParams(), AppMgrUtils.getInstance().getToken());
    }
}
