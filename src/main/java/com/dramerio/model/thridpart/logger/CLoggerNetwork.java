package com.dramerio.model.thridpart.logger;

import com.android.volley.Request;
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
 * Uploads usage logs to the log server: a form POST of the logs' JSON list, with the signed-in
 * user's token in the query, on HttpManager's queue.
 */
public class CLoggerNetwork extends HttpUrlBaseBuilder {

    private static final String URL_LOGGER_UPLOAD = "https://log.api.example/logger/upload";

    /** The form field that carries the JSON list of CLoggerInfo. */
    private static final String KEY_LOGS = "logs";

    /** callback, which may be null, hears whether the server took the logs. */
    public void requestLogger(String logs, final ILoggerCallback callback) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity data) {
                if (callback == null) {
                    return;
                }
                if (BaseParams.CODE.SUCCESS.equals(data.getCode())) {
                    callback.onLoggerSuccess();
                } else {
                    callback.onLoggerFailed(new VolleyEntity(data.getCode(), data.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onLoggerFailed(entity);
                }
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put(KEY_LOGS, logs);
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(builderUrlLogger(), params, null,
                new TypeToken<BaseEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    private String builderUrlLogger() {
        return buildTokenUrl(URL_LOGGER_UPLOAD, null, AppMgrUtils.getInstance().getToken());
    }
}
