/*
 * Stand-in for Tencent's IM SDK (TIM): profiles and the blacklist. The stand-in reaches no
 * server: the logged-in user's profile holds the identifier only (no nickname set), and nobody
 * is blacklisted, as nothing in the app blacklists anyone.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's own profile and blacklist.
 */
public class TIMFriendshipManager {

    private static TIMFriendshipManager instance;

    public static synchronized TIMFriendshipManager getInstance() {
        if (instance == null) {
            instance = new TIMFriendshipManager();
        }
        return instance;
    }

    /** The logged-in user's profile; refused when nobody is logged in. */
    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            callBack.onError(TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        callBack.onSuccess(new TIMUserProfile(user, ""));
    }

    /** The identifiers the logged-in user has blacklisted (none); refused when nobody is logged in. */
    public void getBlackList(TIMValueCallBack<List<String>> callBack) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            callBack.onError(TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        callBack.onSuccess(new ArrayList<String>());
    }
}
