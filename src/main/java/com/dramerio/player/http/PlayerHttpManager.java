package com.dramerio.player.http;

import com.android.volley.Request;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.player.http.entity.CloudPlayerEntity;
import com.dramerio.player.http.entity.CloudPlayerReq;
import com.dramerio.player.http.entity.CloudUrlEntity;
import com.dramerio.player.http.entity.PTZBean;
import com.dramerio.player.http.entity.PTZEntity;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The player server: a channel's cloud recordings and their addresses, and the camera's
 * pan/tilt/zoom. GETs of "https://player.api.example/<path>" with the user's token.
 */
public class PlayerHttpManager extends HttpUrlBaseBuilder {

    static final String HOSTURL_PLAYER = "https://player.api.example/";
    static final String URL_CLOUD_LIST = "cloud/list";
    static final String URL_CLOUD_URL = "cloud/url";
    static final String URL_PTZ_START = "ptz/start";
    static final String URL_PTZ_STOP = "ptz/stop";

    /** The request codes the PTZ listeners are told. */
    public static final int REQUEST_START_PTZ = 1;
    public static final int REQUEST_STOP_PTZ = 2;

    private static PlayerHttpManager instance;

    public static synchronized PlayerHttpManager getInstance() {
        if (instance == null) {
            instance = new PlayerHttpManager();
        }
        return instance;
    }

    /**
     * The cloud recordings of req's channel that meet its range. A reply whose code is not "0" is
     * a failure with that code.
     */
    public void requestCloudPlayer(CloudPlayerReq req, HttpRequest.RequestListener<CloudPlayerEntity> listener) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("device_id", req.getDevice_id());
        params.put("channel_id", req.getChannel_id());
        params.put("start_time", req.getStart_time());
        params.put("end_time", req.getEnd_time());
        request(URL_CLOUD_LIST, params, new TypeToken<CloudPlayerEntity>() {
        }, listener);
    }

    /**
     * The address of the cloud recording of a channel that holds the moment startSeconds (epoch
     * seconds); the video plays from that moment. A reply whose code is not "0" (no recording
     * there) is a failure with that code.
     */
    public void requestCloudUrl(String deviceId, String channelId, long startSeconds,
                                HttpRequest.RequestListener<CloudUrlEntity> listener) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("device_id", deviceId);
        params.put("channel_id", channelId);
        params.put("start", String.valueOf(startSeconds));
        request(URL_CLOUD_URL, params, new TypeToken<CloudUrlEntity>() {
        }, listener);
    }

    /**
     * Moves the camera as ptz's type says, taking its control for the user. The listener (may be
     * null) hears every reply that names a holder, whatever its code: "0" when the user holds the
     * control, another code when someone else does; a reply naming none, or none at all, is a
     * failure.
     */
    public void requestStartPTZ(PTZBean ptz, OnRequestListener<PTZEntity> listener) {
        requestPTZ(URL_PTZ_START, REQUEST_START_PTZ, ptz, listener);
    }

    /** Stops the camera and gives its control back; the listener (may be null) as for the start. */
    public void requestStopPTZ(PTZBean ptz, OnRequestListener<PTZEntity> listener) {
        requestPTZ(URL_PTZ_STOP, REQUEST_STOP_PTZ, ptz, listener);
    }

    private void requestPTZ(String path, final int requestCode, PTZBean ptz, final OnRequestListener<PTZEntity> listener) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("device_id", ptz.getDevice_id());
        params.put("channel_id", ptz.getChannel_id());
        params.put("type", ptz.getType());
        HttpRequest<PTZEntity> httpRequest = new HttpRequest<PTZEntity>(new HttpRequest.RequestListener<PTZEntity>() {
            @Override
            public void onRequestSuccess(PTZEntity entity) {
                if (listener == null) {
                    return;
                }
                if (entity.getData() != null) {
                    listener.onRequestSuccess(requestCode, entity);
                } else {
                    listener.onRequestFailed(requestCode, new VolleyEntity(entity.getCode(), entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(requestCode, entity);
                }
            }
        });
        send(httpRequest.createGsonRequestByGet(builderUrl(path, params), null, null, new TypeToken<PTZEntity>() {
        }));
    }

    /** A GET of path with params; listener hears the entity, or a failure for a code not "0". */
    private <E extends BaseEntity> void request(String path, Map<String, String> params, TypeToken<E> type,
                                                HttpRequest.RequestListener<E> listener) {
        HttpRequest<E> httpRequest = new HttpRequest<E>(HttpRequest.checked(listener));
        send(httpRequest.createGsonRequestByGet(builderUrl(path, params), null, null, type));
    }

    private static void send(Request<?> request) {
        // Replies change with the server's state (recordings, who holds a camera): never cached.
        request.setShouldCache(false);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    private String builderUrl(String path, Map<String, String> params) {
        return buildTokenUrl(HOSTURL_PLAYER + path, params, AppMgrUtils.getInstance().getToken());
    }
}
