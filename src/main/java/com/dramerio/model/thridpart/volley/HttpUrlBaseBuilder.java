package com.dramerio.model.thridpart.volley;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the modules' URL builders: holds the name/value pairs of the query being built, adds
 * the pairs every request carries, and joins the encoded pairs to an address.
 *
 * A builder is one shared instance per module, so each build starts with
 * clearBasicNameValuePairs() and must end before the next starts.
 */
public class HttpUrlBaseBuilder {

    private final List<Map.Entry<String, String>> mPairs = new ArrayList<Map.Entry<String, String>>();

    /** Drops the pairs of the previous build. */
    protected void clearBasicNameValuePairs() {
        mPairs.clear();
    }

    /** Adds one pair, after those already added; a null value is sent empty. */
    protected void addBasicNameValuePairs(String name, String value) {
        mPairs.add(new AbstractMap.SimpleEntry<String, String>(name, value == null ? "" : value));
    }

    /**
     * Adds the pairs every request carries: the user's token under BaseParams.KEY.TOKEN, and an
     * app id and secret when given (the tree's callers pass empty ones, and then they are left
     * out).
     */
    protected void addCommonParamsPairs(String appID, String appSecret, String token) {
        if (!TextUtils.isEmpty(appID)) {
            addBasicNameValuePairs(BaseParams.KEY.APP_ID, appID);
        }
        if (!TextUtils.isEmpty(appSecret)) {
            addBasicNameValuePairs(BaseParams.KEY.APP_SECRET, appSecret);
        }
        addBasicNameValuePairs(BaseParams.KEY.TOKEN, token);
    }

    /**
     * The pairs in the order added, as "name=value&name=value" with names and values
     * URL-encoded in UTF-8; with withQuestionMark, led by "?".
     */
    protected StringBuilder encodeParamsToUrl(boolean withQuestionMark) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> pair : mPairs) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        if (withQuestionMark) {
            sb.insert(0, '?');
        }
        return sb;
    }

    /**
     * One whole build: url with params (null for none; null values sent empty), in their order,
     * and then the token.
     */
    protected synchronized String buildTokenUrl(String url, Map<String, String> params, String token) {
        clearBasicNameValuePairs();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                addBasicNameValuePairs(param.getKey(), param.getValue());
            }
        }
        addCommonParamsPairs("", "", token);
        return buildRequestUrl(url, encodeParamsToUrl(false).toString());
    }

    /**
     * Joins the encoded pairs to url. The tree's addresses come in three shapes: ending with "?"
     * ("https://host/motion/plan_list?"), with no query ("https://host/plan/add"), or with a
     * query already ("...?a=1"); the pairs follow with "", "?" or "&" as each needs.
     */
    protected String buildRequestUrl(String url, String params) {
        if (params.startsWith("?")) {
            params = params.substring(1);
        }
        if (params.isEmpty()) {
            return url;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + params;
        }
        return url + (url.contains("?") ? "&" : "?") + params;
    }
}
