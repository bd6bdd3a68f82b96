/*
 * Stand-in for the Tencent QQ SDK, an outside service that is not rebuilt here: a share is
 * checked as the SDK checks it, kept (lastShare, lastTarget) instead of sent, and completed at
 * once, as if the user had sent it in QQ.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** Where a share went. */
    public static final String TARGET_QQ = "qq";
    public static final String TARGET_QZONE = "qzone";

    /** The error code of a share the SDK refuses. */
    public static final int ERROR_PARAM = -6;

    /** The last share completed, where it went and under which app id; null before any. */
    public static volatile Bundle lastShare;
    public static volatile String lastTarget;
    public static volatile String lastAppId;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Forgets the last share (for tests). */
    public static void reset() {
        lastShare = null;
        lastTarget = null;
        lastAppId = null;
    }

    public String getAppId() {
        return mAppId;
    }

    /** Shares to a QQ chat: "targetUrl" and "title" are needed; "imageUrl" a local path. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(TARGET_QQ, params, listener);
    }

    /** Shares to Qzone: as to QQ, but "imageUrl" a list of paths. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(TARGET_QZONE, params, listener);
    }

    private void share(String target, Bundle params, IUiListener listener) {
        String error = null;
        if (params == null || isEmpty(params.getString("targetUrl"))) {
            error = "targetUrl is needed";
        } else if (isEmpty(params.getString("title"))) {
            error = "title is needed";
        }
        if (error != null) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_PARAM, error, target));
            }
            return;
        }
        lastShare = new Bundle(params);
        lastTarget = target;
        lastAppId = mAppId;
        if (listener != null) {
            JSONObject response = new JSONObject();
            try {
                response.put("ret", 0);
                response.put("target", target);
            } catch (JSONException e) {
                // put only fails for a null name or a non-finite number; neither is given.
            }
            listener.onComplete(response);
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
