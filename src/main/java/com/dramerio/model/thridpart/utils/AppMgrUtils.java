package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.module.bean.IUserInfo;

/**
 * The signed-in account and its token, kept in the app's settings, and the relogin flag; also the
 * user's details once loaded, the avatar, and the picture storage settings for uploads.
 */
public class AppMgrUtils {

    private static final String PREFS = "dramerio_user";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_AVATAR = "avatar";

    private static AppMgrUtils instance;
    private Context mContext;
    private boolean mShowDialog;
    private IUserInfo mUserInfo;
    private IUPYun mUPYun;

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

    /**
     * Stores a sign-in; the relogin flag is cleared, as the user has signed in again. What was
     * kept of the previous user (details, avatar) is dropped, and the account becomes the owner
     * of SharedUtils' index values.
     */
    public void saveLogin(String account, String userID, String token) {
        prefs().edit().putString(KEY_ACCOUNT, account).putString(KEY_USER_ID, userID)
                .putString(KEY_TOKEN, token).remove(KEY_AVATAR).apply();
        SharedUtils.getInstance(mContext).putString(SharedUtils.KEY_LOGIN_ACCOUNT, account);
        synchronized (this) {
            mUserInfo = null;
        }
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

    /** Keeps the signed-in user's details once they are loaded. */
    public synchronized void setUserInfo(IUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * The signed-in user's details as last loaded; before they are loaded, what the sign-in
     * tells: the user id, the account as the name, the saved avatar, and no role ("").
     */
    public synchronized IUserInfo getUserInfo() {
        if (mUserInfo != null) {
            return mUserInfo;
        }
        return new IUserInfo() {
            @Override
            public String getUserId() {
                return getUserID();
            }

            @Override
            public String getBAutoId() {
                return "";
            }

            @Override
            public String getRealName() {
                return getAccount();
            }

            @Override
            public String getRoleID() {
                return "";
            }

            @Override
            public String getRoleName() {
                return "";
            }

            @Override
            public String getAvatar() {
                return AppMgrUtils.this.getAvatar();
            }
        };
    }

    /** The picture shown for the system side of the feedback chat. */
    public int getHeaderSystem() {
        return R.drawable.thridpart_utils_header_system;
    }

    /** The address of the signed-in user's picture; "" when none is known. */
    public String getAvatar() {
        return prefs().getString(KEY_AVATAR, "");
    }

    public void setAvatar(String avatar) {
        prefs().edit().putString(KEY_AVATAR, avatar).apply();
    }

    /** The picture storage settings for uploads, null until the server has sent them. */
    public IUPYun getUPYun() {
        return mUPYun;
    }

    public void setUPYun(IUPYun upyun) {
        mUPYun = upyun;
    }
}
