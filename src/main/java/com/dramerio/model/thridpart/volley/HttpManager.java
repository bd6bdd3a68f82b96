package com.dramerio.model.thridpart.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one Volley queue, and the callbacks told of every request's outcome.
 *
 * The setting SERVER_KEY in the preferences SETTINGS, empty by default, sends every request to
 * another server, the image loader's too: "https://host/path" goes to "SETTING/host/path".
 */
public class HttpManager {

    public static final String SETTINGS = "dramerio_settings";
    public static final String SERVER_KEY = "server_url";

    public interface IHttpCallback {
        void onRequestToResult(VolleyEntity entity);
    }

    private static HttpManager instance;
    private final List<IHttpCallback> mCallbacks = new CopyOnWriteArrayList<IHttpCallback>();
    private RequestQueue mRequestQueue;
    private Context mContext;

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * context: the application context; cacheDir: where replies are cached. Each start of the
     * application starts anew: a new queue, and no callbacks of an earlier start.
     */
    public void initRequest(Context context, File cacheDir) {
        mContext = context;
        mCallbacks.clear();
        HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl);
            }
        });
        mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(stack));
        mRequestQueue.start();
    }

    String rewrite(String url) {
        String server = mContext.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getString(SERVER_KEY, "");
        if (server.isEmpty()) {
            return url;
        }
        int scheme = url.indexOf("://");
        return server.replaceAll("/+$", "") + "/" + (scheme < 0 ? url : url.substring(scheme + 3));
    }

    /** The image loader's downloader, sending its requests where the setting says, as Volley's go. */
    public static class ImageDownloader extends BaseImageDownloader {

        public ImageDownloader(Context context, int connectTimeout, int readTimeout) {
            super(context, connectTimeout, readTimeout);
        }

        @Override
        protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
            return super.createConnection(getInstance().rewrite(url), extra);
        }
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public void addCallback(IHttpCallback callback) {
        mCallbacks.add(callback);
    }

    /** Tells every callback of a request's outcome; called on the main thread. */
    void notifyResult(VolleyEntity entity) {
        for (IHttpCallback callback : mCallbacks) {
            callback.onRequestToResult(entity);
        }
    }
}
