/*
 * Stand-in for Tencent's IM SDK (TIM), a sign-in service no registry serves and that is not
 * rebuilt here: it reaches no server. A login with a non-empty signature is taken as good and its
 * identifier is remembered as the logged-in user; its signature is handed to the TLS stand-in as
 * that user's ticket. Callbacks run at once on the calling thread.
 */
package com.tencent;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tls.service.TLSService;

/**
 * The IM SDK's entry point: init, then login; who is logged in (getLoginUser).
 */
public class TIMManager {

    /** init was not called before login. */
    public static final int ERR_SDK_NOT_INITIALIZED = 6013;
    /** A call that needs a logged-in user was made without one. */
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    /** A parameter is missing (for login: the user or its identifier). */
    public static final int ERR_INVALID_PARAMETERS = 6017;
    /** The signature is empty. */
    public static final int ERR_USER_SIG_INVALID = 70003;

    private static TIMManager instance;

    private Context mContext;
    private String mLoginUser;
    private int mSdkAppId;

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    /** Starts the SDK for the application; each init starts anew, with nobody logged in. */
    public synchronized void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLoginUser = null;
        mSdkAppId = 0;
    }

    /**
     * Logs user in with sig. Refused (onError) before init, without a user identifier, or with an
     * empty sig; otherwise the identifier becomes the logged-in user, replacing any earlier one.
     */
    public void login(int sdkAppId, TIMUser user, String sig, TIMCallBack callBack) {
        int code;
        String desc;
        synchronized (this) {
            if (mContext == null) {
                code = ERR_SDK_NOT_INITIALIZED;
                desc = "sdk not initialized";
            } else if (user == null || TextUtils.isEmpty(user.getIdentifier())) {
                code = ERR_INVALID_PARAMETERS;
                desc = "identifier is empty";
            } else if (TextUtils.isEmpty(sig)) {
                code = ERR_USER_SIG_INVALID;
                desc = "user sig is empty";
            } else {
                code = 0;
                desc = "";
                mLoginUser = user.getIdentifier();
                mSdkAppId = sdkAppId;
                TLSService.getInstance().keepUserSig(user.getIdentifier(), sig);
            }
        }
        if (callBack == null) {
            return;
        }
        if (code == 0) {
            callBack.onSuccess();
        } else {
            callBack.onError(code, desc);
        }
    }

    /** The identifier of the logged-in user; null when nobody is. */
    public synchronized String getLoginUser() {
        return mLoginUser;
    }

    /** The app id of the last good login. */
    public synchronized int getSdkAppId() {
        return mSdkAppId;
    }
}
