package com.dramerio.model.thridpart.utils.ypyun;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.frame.lib.log.L;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads screenshots to the cloud picture storage, over HTTP through the app's Volley queue. The
 * upload is a form post to the storage's API host, path the bucket, with the file's path in the
 * bucket ("save-key") and its bytes in Base64 ("file"); a reply with code 200 means it is stored.
 * A stored picture is then at URL + "/" + its name.
 */
public class UPYunUtils {

    /** The address pictures of the app's storage are read from; without "http://" it names the bucket to the server. */
    public static final String URL = "http://anyan-pic.pics.example";

    /** Where uploads go, followed by "/" and the bucket. */
    private static final String API_URL = "http://api.pics.example";
    private static final String TAG = "UPYunUtils";
    private static final int CODE_STORED = 200;
    private static final int TIMEOUT_MS = 30 * 1000;

    /** Told on the main thread whether an upload was stored. */
    public interface UploadPicCB {
        void onSuccess();

        void onFail();
    }

    private static UPYunUtils instance;
    private IUPYun mUPYun;

    private UPYunUtils() {
    }

    /** The uploader, set to the storage upyun; upyun null leaves the last one set. */
    public static synchronized UPYunUtils getInstance(IUPYun upyun) {
        if (instance == null) {
            instance = new UPYunUtils();
        }
        if (upyun != null) {
            instance.mUPYun = upyun;
        }
        return instance;
    }

    /**
     * Uploads the file at path as name, at the top of the bucket. Fails at once when no storage
     * is set or the file cannot be read.
     */
    public void uploadPic(String path, final String name, final UploadPicCB cb) {
        RequestQueue queue = HttpManager.getInstance().getRequestQueue();
        byte[] bytes = read(path);
        if (mUPYun == null || mUPYun.getBucket() == null || bytes == null || queue == null || name == null) {
            L.e(TAG, "upload of " + path + " not started");
            if (cb != null) {
                cb.onFail();
            }
            return;
        }
        final Map<String, String> form = new HashMap<String, String>();
        form.put("save-key", "/" + name);
        form.put("file", Base64.encodeToString(bytes, Base64.NO_WRAP));
        StringRequest request = new StringRequest(Request.Method.POST, API_URL + "/" + mUPYun.getBucket(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        boolean stored = stored(response);
                        L.i(TAG, "upload of " + name + (stored ? " stored" : " refused: " + response));
                        if (cb != null) {
                            if (stored) {
                                cb.onSuccess();
                            } else {
                                cb.onFail();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        L.e(TAG, "upload of " + name + " failed: " + error);
                        if (cb != null) {
                            cb.onFail();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return form;
            }
        };
        // An upload is not sent twice: a retry could store the file again under a second reply.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        queue.add(request);
    }

    private static boolean stored(String response) {
        try {
            JsonObject reply = new Gson().fromJson(response, JsonObject.class);
            return reply != null && reply.has("code") && reply.get("code").getAsInt() == CODE_STORED;
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            return false;
        }
    }

    private static byte[] read(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            L.e(TAG, "read " + path + ": " + e);
            return null;
        }
    }
}
