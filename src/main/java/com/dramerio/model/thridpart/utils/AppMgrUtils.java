package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account and its token, kept in the app's settings, and the relogin flag.
 */
public class AppMgrUtils {

    private static final String PREFS = "dramerio_user";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TOKEN = "token";

    private static AppMgrUtils instance;
    private Context mContext;
    private boolean mShowDialog;

    public static synchronized AppMgrUtils getInstance() {
        if (instance == null) {
            instance = new AppMgrUtils();
        }
        return instance;
    }

    public void initContext(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }

    /** True while the relogin screen has been asked for and the user has not signed in again. */
    public boolean isShowDialog() {
        return mShowDialog;
    }

    public void setShowDialog(boolean showDialog) {
        mShowDialog = showDialog;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores a sign-in; the relogin flag is cleared, as the user has signed in again. */
    public void saveLogin(String account, String userID, String token) {
        prefs().edit().putString(KEY_ACCOUNT, account).putString(KEY_USER_ID, userID)
                .putString(KEY_TOKEN, token).apply();
        mShowDialog = false;
    }

    public String getAccount() {
        return prefs().getString(KEY_ACCOUNT, "");
    }

    public String getUserID() {
        return prefs().getString(KEY_USER_ID, "");
    }

    public String getToken() {
        return prefs().getString(KEY_TOKEN, "");
    }
}
