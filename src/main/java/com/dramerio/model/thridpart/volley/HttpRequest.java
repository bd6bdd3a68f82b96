package com.dramerio.model.thridpart.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * Makes Volley requests (GET, form POST, JSON POST) whose JSON replies Gson reads into T. Every
 * outcome goes to the listener and to HttpManager's callbacks, which look for token errors.
 */
public class HttpRequest<T> {

    public interface RequestListener<T> {
        void onRequestSuccess(T data);

        void onRequestFailed(VolleyEntity entity);
    }

    private final RequestListener<T> mListener;

    public HttpRequest(RequestListener<T> listener) {
        mListener = listener;
    }

    /** A GET of url; params, when given, are added to its query. */
    public Request<T> createGsonRequestByGet(String url, Map<String, String> params,
                                             Map<String, String> headers, TypeToken<T> type) {
        return new GsonRequest(Request.Method.GET, appendQuery(url, params), headers, type, null, null);
    }

    /** A POST of url whose body is params as a form (application/x-www-form-urlencoded). */
    public Request<T> createGsonRequestByPost(String url, Map<String, String> params,
                                              Map<String, String> headers, TypeToken<T> type) {
        return new GsonRequest(Request.Method.POST, url, headers, type, params, null);
    }

    /**
     * A POST of url whose body is the JSON text body; params, when given, are added to its query,
     * since the body is taken.
     */
    public Request<T> createGsonRequestByPost(String url, Map<String, String> params,
                                              Map<String, String> headers, String body, TypeToken<T> type) {
        return new GsonRequest(Request.Method.POST, appendQuery(url, params), headers, type, null, body);
    }

    /** url with params added to its query, joined as the modules' URL builders join theirs. */
    static String appendQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        HttpUrlBaseBuilder builder = new HttpUrlBaseBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addBasicNameValuePairs(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
        }
        return builder.buildRequestUrl(url, builder.encodeParamsToUrl(false).toString());
    }

    /** Passes on as a success only a reply whose code is "0"; any other code is a failure. */
    public static <E extends BaseEntity> RequestListener<E> checked(final RequestListener<E> listener) {
        return new RequestListener<E>() {
            @Override
            public void onRequestSuccess(E entity) {
                if (listener == null) {
                    return;
                }
                if (BaseParams.CODE.SUCCESS.equals(entity.getCode())) {
                    listener.onRequestSuccess(entity);
                } else {
                    listener.onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(entity);
                }
            }
        };
    }

    private void deliverSuccess(T data) {
        if (data instanceof BaseEntity) {
            BaseEntity entity = (BaseEntity) data;
            HttpManager.getInstance().notifyResult(new VolleyEntity(entity.getCode(), entity.getMsg()));
        }
        if (mListener != null) {
            mListener.onRequestSuccess(data);
        }
    }

    private void deliverFailure(VolleyError error) {
        String code = error.networkResponse != null
                ? String.valueOf(error.networkResponse.statusCode) : BaseParams.CODE.NETWORK_ERROR;
        VolleyEntity entity = new VolleyEntity(code, String.valueOf(error.getMessage()));
        HttpManager.getInstance().notifyResult(entity);
        if (mListener != null) {
            mListener.onRequestFailed(entity);
        }
    }

    private class GsonRequest extends Request<T> {

        private final Map<String, String> mHeaders;
        private final TypeToken<T> mType;
        /** The form of a form POST, or null. */
        private final Map<String, String> mParams;
        /** The JSON body of a body POST, or null. */
        private final String mBody;

        GsonRequest(int method, String url, Map<String, String> headers, TypeToken<T> type,
                    Map<String, String> params, String body) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    deliverFailure(error);
                }
            });
            mHeaders = headers;
            mType = type;
            mParams = params;
            mBody = body;
        }

        @Override
        protected Map<String, String> getParams() {
            return mParams;
        }

        @Override
        public String getBodyContentType() {
            return mBody != null ? "application/json; charset=utf-8" : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            if (mBody != null) {
                try {
                    return mBody.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            return super.getBody();
        }

        @Override
        public Map<String, String> getHeaders() {
            return mHeaders != null ? mHeaders : Collections.<String, String>emptyMap();
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                T data = new Gson().fromJson(json, mType.getType());
                if (data == null) {
                    return Response.error(new ParseError(response));
                }
                return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | JsonSyntaxException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T data) {
            deliverSuccess(data);
        }
    }
}
