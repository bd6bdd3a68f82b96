package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.passenger;

import com.android.volley.Request;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllDateEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllStoreEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseParams;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;


/**
 * The report server's passenger-flow statistics ("keliu"): the figures of a period by day and by
 * store. GETs with the user's token; each reply goes out on the EventBus: the entity when its code
 * is "0", else a VolleyEntity with the code and message (also for a failed request).
 */
public class PassengerManager extends HttpUrlBaseBuilder {

    static final String URL_STATISTICS_ALL_DATE = "https://report.api.example/keliu/statistics/all_date";
    static final String URL_STATISTICS_ALL_STORE = "https://report.api.example/keliu/statistics/all_store";

    private static PassengerManager instance;

    private PassengerManager() {
    }

    public static synchronized PassengerManager getInstance() {
        if (instance == null) {
            instance = new PassengerManager();
        }
        return instance;
    }

    /** Each day's figures; params "start_date", "end_date" ("yyyy-MM-dd"), "entry_device_ids". */
    public void keliuStatisticsAllDate(NameValueUtils params) {
        getAndPost(URL_STATISTICS_ALL_DATE, params, new TypeToken<KeliuStatisticsAllDateEntity>() {
        });
    }

    /** Each store's figures; params as keliuStatisticsAllDate. */
    public void keliuStatisticsAllStore(NameValueUtils params) {
        getAndPost(URL_STATISTICS_ALL_STORE, params, new TypeToken<KeliuStatisticsAllStoreEntity>() {
        });
    }

    private <E extends BaseEntity> void getAndPost(String url, NameValueUtils params, TypeToken<E> type) {
        HttpRequest<E> httpRequest = new HttpRequest<E>(new HttpRequest.RequestListener<E>() {
            @Override
            public void onRequestSuccess(E entity) {
                if (BaseParams.CODE.SUCCESS.equals(entity.getCode())) {
                    EventBus.getDefault().post(entity);
                } else {
                    EventBus.getDefault().post(new VolleyEntity(entity.getCode(), entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                EventBus.getDefault().post(entity);
            }
        });
        Request<E> request = httpRequest.createGsonRequestByGet(builderUrl(url, params), null, null, type);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    private String builderUrl(String url, NameValueUtils params) {
        return buildTokenUrl(url, params == null ? null : params.getParams(), AppMgrUtils.getInstance().getToken());
    }
}
