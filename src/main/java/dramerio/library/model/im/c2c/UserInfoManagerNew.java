package dramerio.library.model.im.c2c;

import com.frame.lib.log.L;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the IM SDK tells of the logged-in user, loaded after each login (LoginManager): the user's
 * groups, own profile and blacklist. A failed load keeps what the last good one gave.
 */
public class UserInfoManagerNew {

    private static final String TAG = "UserInfoManagerNew";

    private static UserInfoManagerNew instance;

    private List<TIMGroupBaseInfo> mGroups = new ArrayList<TIMGroupBaseInfo>();
    private TIMUserProfile mProfile;
    private List<String> mBlackList = new ArrayList<String>();

    public static synchronized UserInfoManagerNew getInstance() {
        if (instance == null) {
            instance = new UserInfoManagerNew();
        }
        return instance;
    }

    /** Loads the logged-in user's groups (getGroupList). */
    public void getGroupListFromServer() {
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {
                L.e(TAG, "getGroupList failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> groups) {
                synchronized (UserInfoManagerNew.this) {
                    mGroups = new ArrayList<TIMGroupBaseInfo>(groups);
                }
            }
        });
    }

    /** Loads the logged-in user's own profile (getProfile). */
    public void getSelfProfile() {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
                L.e(TAG, "getSelfProfile failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(TIMUserProfile profile) {
                synchronized (UserInfoManagerNew.this) {
                    mProfile = profile;
                }
            }
        });
    }

    /** Loads the identifiers the logged-in user has blacklisted (getBlackList). */
    public void getBlackListFromServer() {
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<String>>() {
            @Override
            public void onError(int code, String desc) {
                L.e(TAG, "getBlackList failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(List<String> identifiers) {
                synchronized (UserInfoManagerNew.this) {
                    mBlackList = new ArrayList<String>(identifiers);
                }
            }
        });
    }

    /** The groups last loaded; empty before any load. */
    public synchronized List<TIMGroupBaseInfo> getGroupList() {
        return Collections.unmodifiableList(mGroups);
    }

    /** The own profile last loaded; null before any load. */
    public synchronized TIMUserProfile getProfile() {
        return mProfile;
    }

    /** The blacklist last loaded; empty before any load. */
    public synchronized List<String> getBlackList() {
        return Collections.unmodifiableList(mBlackList);
    }
}
