/*
 * Implements the guard HTTP calls on the shared Volley queue from HttpManager. Each method wraps
 * the caller's OnRequestListener in an HttpRequest listener that forwards success or failure with
 * a fixed request code. It then builds the URL through the HttpUrlBuilder singleton, creates a
 * Gson GET or POST request parsed into the matching entity type, tags it with the same code and
 * queues it. The tag lets cancelRequestCode drop pending requests of one call type.
 * getAllReceivePeople instead takes no listener, sets no tag and posts its results on the default
 * EventBus.
 */
package com.dramerio.model.guard.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.guard.db.bean.UserListEntity;
import com.dramerio.model.guard.http.entity.GuardDeviceEntity;
import com.dramerio.model.guard.http.entity.GuardListEntity;
import com.dramerio.model.guard.http.entity.GuardPicsEntity;
import com.dramerio.model.guard.http.entity.GuardReceiverEntity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.Map;

public class CGuardHttpImpl implements IGuardHttpDao {

    @Override
    public void cancelRequestCode(int requestCode) {
        // Cancels queued requests by tag; every tagged method below uses the same number as its
        // tag and as the code it reports to its listener.
        HttpManager.getInstance().getRequestQueue().cancelAll(requestCode);//取消原请求
    }

    @Override
    public void requestGuardList(final OnRequestListener<GuardListEntity> listener) {
        // Code 115 is both the listener code and the tag. The GET carries only the common
        // parameters added by builderUrlGuardList.
        final HttpRequest<GuardListEntity> httpRequest = new HttpRequest<GuardListEntity>(new HttpRequest.RequestListener<GuardListEntity>() {

            @Override
            public void onRequestSuccess(GuardListEntity data) {
                // A null listener is allowed: the request is still sent and its result is dropped.
                if (listener != null) {
                    listener.onRequestSuccess(115, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(115, entity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlGuardList();
        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson can parse
        // the response body into GuardListEntity.
        Request<GuardListEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<GuardListEntity>() {
        });
        request.setTag(115);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestGuardPics(final String planID ,String count ,String cursor , final OnRequestListener<GuardPicsEntity> listener) {
        final HttpRequest<GuardPicsEntity> httpRequest = new HttpRequest<GuardPicsEntity>(new HttpRequest.RequestListener<GuardPicsEntity>() {

            @Override
            public void onRequestSuccess(GuardPicsEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(116, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(116, entity);
                }
            }
        });
        // planID, count and cursor travel as query parameters in the URL, because this is a GET
        // with no body map.
        String url = HttpUrlBuilder.getInstance().builderUrlGuardPics(planID , count , cursor);
        Request<GuardPicsEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<GuardPicsEntity>() {
        });
        request.setTag(116);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestGuardReceiver(final String planID , final OnRequestListener<GuardReceiverEntity> listener) {
        final HttpRequest<GuardReceiverEntity> httpRequest = new HttpRequest<GuardReceiverEntity>(new HttpRequest.RequestListener<GuardReceiverEntity>() {

            @Override
            public void onRequestSuccess(GuardReceiverEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(121, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(121, entity);
                }
            }
        });
        // Code 121; only the plan ID is added to the URL besides the common parameters.
        String url = HttpUrlBuilder.getInstance().builderUrlGuardReceiver(planID);
        Request<GuardReceiverEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<GuardReceiverEntity>() {
        });
        request.setTag(121);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestGuardAdd(final String storeID ,final String execute_cycle , String usetIds ,String devices, final OnRequestListener<BaseEntity> listener) {
        final HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {

            @Override
            public void onRequestSuccess(BaseEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(117, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(117, entity);
                }
            }
        });
        // For the POST calls, fields go into this body map while the URL carries only the common
        // parameters.
        final Map<String, String> params = new HashMap<String, String>();
        params.put(ComParams.KEY.STORE_ID, storeID);
        params.put(ComParams.KEY.execute_cycle, execute_cycle);
        params.put(ComParams.KEY.devices, devices);
        // A null user ID list is sent as an empty string, so the user_ids field is always present.
        params.put(ComParams.KEY.USER_IDS, usetIds == null ? "" : usetIds);

        String url = HttpUrlBuilder.getInstance().builderUrlGuardAdd();
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>() {
        });
        request.setTag(117);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestGuardEdit( String planID ,final String execute_cycle , String usetIds ,String devices, final OnRequestListener<BaseEntity> listener) {
        final HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {

            @Override
            public void onRequestSuccess(BaseEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(122, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(122, entity);
                }
            }
        });
        final Map<String, String> params = new HashMap<String, String>();
        // Edit sends plan_id where add sends store_id; the other three fields match
        // requestGuardAdd.
        params.put(ComParams.KEY.PLAN_ID, planID);
        params.put(ComParams.KEY.execute_cycle, execute_cycle);
        params.put(ComParams.KEY.devices, devices);
        params.put(ComParams.KEY.USER_IDS, usetIds == null ? "" : usetIds);
        String url = HttpUrlBuilder.getInstance().builderUrlGuardEdit();
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>() {
        });
        request.setTag(122);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestGuardDel( String planID ,  final OnRequestListener<BaseEntity> listener) {
        final HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {

            @Override
            public void onRequestSuccess(BaseEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(118, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(118, entity);
                }
            }
        });
        final Map<String, String> params = new HashMap<String, String>();
        // Delete, open and close differ only in URL and code (118, 119, 120); each posts just
        // plan_id.
        params.put(ComParams.KEY.PLAN_ID, planID);
        String url = HttpUrlBuilder.getInstance().builderUrlGuardDel();
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>() {
        });
        request.setTag(118);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestGuardOpen( String planID ,  final OnRequestListener<BaseEntity> listener) {
        final HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {

            @Override
            public void onRequestSuccess(BaseEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(119, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(119, entity);
                }
            }
        });
        final Map<String, String> params = new HashMap<String, String>();
        params.put(ComParams.KEY.PLAN_ID, planID);
        String url = HttpUrlBuilder.getInstance().builderUrlGuardOpen();
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>() {
        });
        request.setTag(119);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestGuardClose( String planID ,  final OnRequestListener<BaseEntity> listener) {
        final HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {

            @Override
            public void onRequestSuccess(BaseEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(120, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(120, entity);
                }
            }
        });
        final Map<String, String> params = new HashMap<String, String>();
        params.put(ComParams.KEY.PLAN_ID, planID);
        String url = HttpUrlBuilder.getInstance().builderUrlGuardClose();
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>() {
        });
        request.setTag(120);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void deletePicture(String plandId,String picIds, final OnRequestListener<BaseEntity> listener) {
        final HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {

            @Override
            public void onRequestSuccess(BaseEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(137, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(137, entity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlPictureDel();
        Map<String, String> params = new HashMap<>();
        params.put(ComParams.KEY.PLAN_ID, plandId);
        // Picture IDs go under the wire key alarm_ids (ComParams.KEY.IMG_ID) as one string whose
        // format is set by the caller.
        params.put(ComParams.KEY.IMG_ID, picIds);
        // Logs the picture IDs, plan ID and URL under the tag hb before the request is queued.
        PringLog.print("hb", "要删除图片的id：" + picIds + " 计划id：" + plandId);
        PringLog.print("hb", "请求的URL：" + url);
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>() {
        });
        request.setTag(137);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void getAllReceivePeople() {
        // Results are delivered through EventBus instead of a listener
        final HttpRequest<UserListEntity> httpRequest = new HttpRequest<UserListEntity>(new HttpRequest.RequestListener<UserListEntity>() {

            @Override
            public void onRequestSuccess(UserListEntity data) {
                // A null body posts nothing, so subscribers get no event at all in that case.
                if (data != null) {
                    // A reply whose code is not "0" (its data may be null) is posted as a failure.
                    if (!"0".equals(data.getCode())) {
                        EventBus.getDefault().post(new VolleyEntity(data.getCode(), data.getMsg()));
                        return;
                    }
                    // isResponseSuccess is set only on this path, after the code has been checked
                    // to be "0".
                    data.isResponseSuccess = true;
                    EventBus.getDefault().post(data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (entity != null) {
                    // Transport failures are posted as the same VolleyEntity type as a non-zero
                    // code reply, so subscribers receive both in one form.
                    EventBus.getDefault().post(entity);
                }
            }
        });
        // Null params means only the common parameters are added; host and path come from the auth
        // constants in ComParams rather than HOSTURL_GUARD.
        String url = HttpUrlBuilder.getInstance().builderGetAllReceivePeopleUrl(null, ComParams.URL.URL_HOST_GET_ALL_PEOPLE, ComParams.URL.URL_GET_ALL_RECE_PEOPLE);
        Request<UserListEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<UserListEntity>() {
        });
        // No tag is set, so cancelRequestCode cannot target this request.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestLeavePostDevices(final String planID, final OnRequestListener<GuardDeviceEntity> listener) {
        final HttpRequest<GuardDeviceEntity> httpRequest = new HttpRequest<GuardDeviceEntity>(new HttpRequest.RequestListener<GuardDeviceEntity>() {

            @Override
            public void onRequestSuccess(GuardDeviceEntity data) {
                if (listener != null) {
                    // Uses 120, the same code and tag as requestGuardClose, so listeners see both
                    // calls under one code and cancelRequestCode(120) cancels both.
                    listener.onRequestSuccess(120, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(120, entity);
                }
            }
        });
        // A GET with the plan ID in the query, sent to the absolute device URL from ComParams.
        String url = HttpUrlBuilder.getInstance().builderUrlLeavePostDevices(planID);
        Request<GuardDeviceEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<GuardDeviceEntity>() {
        });
        request.setTag(120);
        HttpManager.getInstance().getRequestQueue().add(request);
    }
}
