/*
 * Builds the GET URLs for the passenger traffic endpoints, one method per endpoint, all on one
 * lazily created instance. Each method runs the same steps in the same order: clear the inherited
 * parameter list, add its own keys from ComParams.KEY, add the common pairs carrying the user
 * token from CPassengerManager, then pass host plus path and the text of encodeParamsToUrl(false)
 * to buildRequestUrl. IPassengerHttpImpl calls these methods and sends each returned string as a
 * Volley GET request.
 */
package com.dramerio.model.passenger.http;

import android.text.TextUtils;

import com.dramerio.model.passenger.model.CPassengerManager;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {
    private static HttpUrlBuilder instance;

    private HttpUrlBuilder() {
    }

    /**
     * synchronized so that two threads making the first call at the same time still end up with
     * one instance.
     */
    public synchronized static HttpUrlBuilder getInstance() {
        if (instance == null) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    public String builderUrlPassengerInto(String date, String storeid) {
        // Clearing comes first because the one shared instance keeps its pairs between calls.
        // Without it, keys from the previous URL would be carried into this one.
        clearBasicNameValuePairs();
        // TextUtils.isEmpty is true for both null and "", so a missing store id drops the store_id
        // key entirely, while date is always added.
        if (!TextUtils.isEmpty(storeid))
            addBasicNameValuePairs(ComParams.KEY.STORE_ID, storeid);
        addBasicNameValuePairs(ComParams.KEY.DATE, date);
        addCommonParamsPairs("", "", CPassengerManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_PASSENGER + ComParams.URL.URL_PASSENGER_INTO, encodeParamsToUrl(false).toString());
    }

    public String builderUrlPassengerSide(String date, String storeid) {
        clearBasicNameValuePairs();
        if (!TextUtils.isEmpty(storeid))
            addBasicNameValuePairs(ComParams.KEY.STORE_ID, storeid);
        addBasicNameValuePairs(ComParams.KEY.DATE, date);
        addCommonParamsPairs("", "", CPassengerManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_PASSENGER + ComParams.URL.URL_PASSENGER_SIDE, encodeParamsToUrl(false).toString());
    }

    /**
     * Same steps as the two methods above, but the store value is sent under store_ids instead of
     * store_id.
     */
    public String builderUrlPassengerData(String date, String storeids) {
        clearBasicNameValuePairs();
        if (!TextUtils.isEmpty(storeids))
            addBasicNameValuePairs(ComParams.KEY.STORE_IDS, storeids);
        addBasicNameValuePairs(ComParams.KEY.DATE, date);
        addCommonParamsPairs("", "", CPassengerManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_PASSENGER + ComParams.URL.URL_PASSENGER_DATA, encodeParamsToUrl(false).toString());
    }

    public String builderUrlPassengerDetail(String storeids, String starttime, String endtime, int stateday) {
        clearBasicNameValuePairs();
        // Unlike the date-based builders, store_ids is added here without an emptiness check.
        addBasicNameValuePairs(ComParams.KEY.STORE_IDS, storeids);
        addBasicNameValuePairs(ComParams.KEY.START_TIME, starttime);
        addBasicNameValuePairs(ComParams.KEY.END_TIME, endtime);
        addCommonParamsPairs("", "", CPassengerManager.getInstance().getUserToken());
        // Example: stateday 4 gives host + "detail/hourly?", and stateday 1 gives host +
        // "detail/daily?". The summary builder below makes the same choice between its two summary
        // paths.
        String lasturl = ComParams.URL.URL_DETAIL_DAILY;
        // types 0 and 4 are queried per hour, all others per day
        if (stateday == 0 || stateday == 4)
            lasturl = ComParams.URL.URL_DETAIL_HOURLY;
        return buildRequestUrl(ComParams.URL.HOSTURL_PASSENGER + lasturl, encodeParamsToUrl(false).toString());
    }

    public String builderUrlPassengerSummary(String storeids, String starttime, String endtime, int stateday) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.STORE_IDS, storeids);
        addBasicNameValuePairs(ComParams.KEY.START_TIME, starttime);
        addBasicNameValuePairs(ComParams.KEY.END_TIME, endtime);
        addCommonParamsPairs("", "", CPassengerManager.getInstance().getUserToken());
        String lasturl = ComParams.URL.URL_TOTAL_DAILY;
        // types 0 and 4 are queried per hour, all others per day
        if (stateday == 0 || stateday == 4)
            lasturl = ComParams.URL.URL_TOTAL_HOURLY;
        return buildRequestUrl(ComParams.URL.HOSTURL_PASSENGER + lasturl, encodeParamsToUrl(false).toString());
    }

    /**
     * The store list has no filter values, so the URL carries only the common token pairs.
     */
    public String builderUrlPassengerStoreList() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", CPassengerManager.getInstance().getUserToken());
        return buildRequestUrl(ComParams.URL.HOSTURL_PASSENGER + ComParams.URL.URL_STORE_LIST, encodeParamsToUrl(false).toString());
    }

}
