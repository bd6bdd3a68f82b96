/*
 * Stand-in for Tencent's IM SDK (TIM): the group list. The stand-in reaches no server, so the
 * groups made on Tencent's side (create_group) are not seen here; the logged-in user is in none.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's groups.
 */
public class TIMGroupManager {

    private static TIMGroupManager instance;

    public static synchronized TIMGroupManager getInstance() {
        if (instance == null) {
            instance = new TIMGroupManager();
        }
        return instance;
    }

    /** The groups the logged-in user is in (none); refused when nobody is logged in. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callBack) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            callBack.onError(TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        callBack.onSuccess(new ArrayList<TIMGroupBaseInfo>());
    }
}
