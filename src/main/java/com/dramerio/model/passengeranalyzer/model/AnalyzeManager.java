package com.dramerio.model.passengeranalyzer.model;

import com.android.volley.Request;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerRankEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerReq;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerStatisticsEntity;
import com.dramerio.model.thridpart.eventbus.EventBus;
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
 * The report server's passenger analysis: the totals of a period and the store ranking. GETs with
 * the user's token; a reply is a success when its code is "0" and it carries data.
 */
public class AnalyzeManager extends HttpUrlBaseBuilder {

    static final String URL_STATISTICS = "https://report.api.example/analyzer/statistics";
    static final String URL_STORE_RANK = "https://report.api.example/analyzer/store_rank";

    private static AnalyzeManager instance;

    private AnalyzeManager() {
    }

    public static synchronized AnalyzeManager getInstance() {
        if (instance == null) {
            instance = new AnalyzeManager();
        }
        return instance;
    }

    /**
     * The totals of req's period and counters. Posts an AnalyzerStatisticsEntity on the EventBus,
     * or a VolleyEntity with the failure's code and message.
     */
    public synchronized void analyzerStatistics(AnalyzerReq req) {
        clearAndAdd("start_time", req.getStart_time());
        addBasicNameValuePairs("end_time", req.getEnd_time());
        addBasicNameValuePairs("entry_device_ids", req.getEntry_device_ids());
        get(URL_STATISTICS, new TypeToken<AnalyzerStatisticsEntity>() {
        }, new BaseIF<AnalyzerStatisticsEntity>() {
            @Override
            public void onSuccess(AnalyzerStatisticsEntity data) {
                EventBus.getDefault().post(data);
            }

            @Override
            public void onFailed(VolleyEntity error) {
                EventBus.getDefault().post(error);
            }
        });
    }

    /**
     * The user's stores that have passenger counters, ranked by the people who came in from
     * startTime to endTime ("yyyy-MM-dd", both included), most first.
     */
    public synchronized void analyzerRank(String startTime, String endTime, BaseIF<AnalyzerRankEntity> callback) {
        clearAndAdd("start_time", startTime);
        addBasicNameValuePairs("end_time", endTime);
        get(URL_STORE_RANK, new TypeToken<AnalyzerRankEntity>() {
        }, callback);
    }

    /** Starts a new query with its first pair. */
    private void clearAndAdd(String name, String value) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs(name, value);
    }

    /** Sends the query built so far (plus the token) to url; callback hears the outcome. */
    private <E extends BaseEntity> void get(String url, TypeToken<E> type, final BaseIF<E> callback) {
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        String fullUrl = buildRequestUrl(url, encodeParamsToUrl(false).toString());
        HttpRequest<E> httpRequest = new HttpRequest<E>(new HttpRequest.RequestListener<E>() {
            @Override
            public void onRequestSuccess(E entity) {
                if (BaseParams.CODE.SUCCESS.equals(entity.getCode()) && hasData(entity)) {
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
        Request<E> request = httpRequest.createGsonRequestByGet(fullUrl, null, null, type);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    private static boolean hasData(BaseEntity entity) {
        if (entity instanceof AnalyzerStatisticsEntity) {
            return ((AnalyzerStatisticsEntity) entity).data != null;
        }
        if (entity instanceof AnalyzerRankEntity) {
            return ((AnalyzerRankEntity) entity).data != null && ((AnalyzerRankEntity) entity).data.items != null;
        }
        return true;
    }
}
