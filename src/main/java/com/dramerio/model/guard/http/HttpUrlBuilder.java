/*
 * Builds the guard request URLs through a single shared instance. Every builder follows one order:
 * clear the name-value pairs held by HttpUrlBaseBuilder, add any call-specific pairs, add the
 * common pairs with a user token, then encode the pairs into a query string and join it to the
 * endpoint with buildRequestUrl. Because the pairs live on the one instance and only getInstance
 * is synchronized, each build must finish before the next one starts.
 */
package com.dramerio.model.guard.http;

import com.dramerio.model.guard.model.CGuardManager;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

import java.util.Map;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {

    /**
     * Created lazily on the first getInstance call.
     */
    private static HttpUrlBuilder instance;

    private HttpUrlBuilder() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized HttpUrlBuilder getInstance() {
        if (instance == null) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    public String builderUrlGuardList() {
        // Clearing first drops pairs left by the previous build on this shared instance.
        clearBasicNameValuePairs();
        String AppID = "";
        String AppSecret = "";
        String strToken = CGuardManager.getInstance().getUserToken();
        addCommonParamsPairs(AppID, AppSecret, strToken);
        // The endpoint is HOSTURL_GUARD plus the relative path, and the encoded pairs become its
        // query.
        return buildRequestUrl(ComParams.URL.HOSTURL_GUARD + ComParams.URL.URL_GUARD_LIST, encodeParamsToUrl(false).toString());
    }

    public String builderUrlGuardPics(String planID , String count , String cursor) {
        clearBasicNameValuePairs();
        // planID, count and cursor become query parameters of the picture-list GET, alongside the
        // common pairs.
        addBasicNameValuePairs(ComParams.KEY.PLAN_ID, planID);
        addBasicNameValuePairs(ComParams.KEY.COUNT, count);
        addBasicNameValuePairs(ComParams.KEY.CURSOR, cursor);
        String AppID = "";
        String AppSecret = "";
        String strToken = CGuardManager.getInstance().getUserToken();
        addCommonParamsPairs(AppID, AppSecret, strToken);
        return buildRequestUrl(ComParams.URL.HOSTURL_GUARD + ComParams.URL.URL_GUARD_PICS, encodeParamsToUrl(false).toString());
    }

    public String builderUrlGuardReceiver(String planID) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs(ComParams.KEY.PLAN_ID, planID);
        String AppID = "";
        String AppSecret = "";
        String strToken = CGuardManager.getInstance().getUserToken();
        addCommonParamsPairs(AppID, AppSecret, strToken);
        return buildRequestUrl(ComParams.URL.HOSTURL_GUARD + ComParams.URL.URL_GUARD_RECEIVER, encodeParamsToUrl(false).toString());
    }

    public String builderUrlGuardAdd() {
        clearBasicNameValuePairs();
        String AppID = "";
        String AppSecret = "";
        String strToken = CGuardManager.getInstance().getUserToken();
        addCommonParamsPairs(AppID, AppSecret, strToken);
        // Add, edit and the device list use the absolute URLs from ComParams instead of prefixing
        // HOSTURL_GUARD.
        return buildRequestUrl(ComParams.URL.URL_fangdao_ADD, encodeParamsToUrl(false).toString());
    }

    public String builderUrlGuardEdit() {
        clearBasicNameValuePairs();
        String AppID = "";
        String AppSecret = "";
        String strToken = CGuardManager.getInstance().getUserToken();
        addCommonParamsPairs(AppID, AppSecret, strToken);
        return buildRequestUrl(ComParams.URL.URL_fangdao_edit, encodeParamsToUrl(false).toString());
    }

    public String builderUrlGuardDel() {
        clearBasicNameValuePairs();
        String AppID = "";
        String AppSecret = "";
        String strToken = CGuardManager.getInstance().getUserToken();
        addCommonParamsPairs(AppID, AppSecret, strToken);
        return buildRequestUrl(ComParams.URL.HOSTURL_GUARD + ComParams.URL.URL_GUARD_DEL, encodeParamsToUrl(false).toString());
    }

    public String builderUrlGuardOpen() {
        clearBasicNameValuePairs();
        String AppID = "";
        String AppSecret = "";
        String strToken = CGuardManager.getInstance().getUserToken();
        addCommonParamsPairs(AppID, AppSecret, strToken);
        return buildRequestUrl(ComParams.URL.HOSTURL_GUARD + ComParams.URL.URL_GUARD_OPEN, encodeParamsToUrl(false).toString());
    }

    public String builderUrlGuardClose() {
        clearBasicNameValuePairs();
        String AppID = "";
        String AppSecret = "";
        String strToken = CGuardManager.getInstance().getUserToken();
        addCommonParamsPairs(AppID, AppSecret, strToken);
        return buildRequestUrl(ComParams.URL.HOSTURL_GUARD + ComParams.URL.URL_GUARD_CLOSE, encodeParamsToUrl(false).toString());
    }

    public String builderUrlPictureDel() {
        clearBasicNameValuePairs();
        String AppID = "";
        String AppSecret = "";
        // This builder and builderGetAllReceivePeopleUrl take the token from AppMgrUtils; every
        // other builder uses CGuardManager.getUserToken.
        String strToken = AppMgrUtils.getInstance().getToken();
        addCommonParamsPairs(AppID, AppSecret, strToken);
        return buildRequestUrl(ComParams.URL.HOSTURL_GUARD + ComParams.URL.URL_GUARD_DEL_GRARD_IMG, encodeParamsToUrl(false).toString());
    }

    public String builderGetAllReceivePeopleUrl(Map<String, String> params, String hosturl, String apiurl) {
        clearBasicNameValuePairs();
        String AppID = "";
        String AppSecret = "";
        String strToken = AppMgrUtils.getInstance().getToken();
        addCommonParamsPairs(AppID, AppSecret, strToken);
        // Null params sends only the common pairs; any extra pairs are added after the common
        // ones.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addBasicNameValuePairs(entry.getKey(), entry.getValue());
            }
        }
        // hosturl and apiurl are joined with no separator, so the slash must already be present:
        // URL_HOST_GET_ALL_PEOPLE ends with one and URL_GET_ALL_RECE_PEOPLE has none.
        return buildRequestUrl(hosturl + apiurl, encodeParamsToUrl(false).toString());
    }
    public String builderUrlLeavePostDevices(String planID) {
        clearBasicNameValuePairs();
        // The plan ID is the only call-specific pair; it is added before the common pairs.
        addBasicNameValuePairs(ComParams.KEY.PLAN_ID, planID);
        String AppID = "";
        String AppSecret = "";
        String strToken = CGuardManager.getInstance().getUserToken();
        addCommonParamsPairs(AppID, AppSecret, strToken);
        return buildRequestUrl(ComParams.URL.URL_GUARD_device, encodeParamsToUrl(false).toString());
    }
}
