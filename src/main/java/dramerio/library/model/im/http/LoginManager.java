/*
 * Runs the IM login. It sets TLSHelper.userID from the app user id. If TLS says no new login is
 * needed, it tries to refresh the stored signature; otherwise it fetches a new signature through
 * IMManager. Every refresh failure also falls back to that fetch. Both paths end in loginTM, which
 * logs into TIMManager and, on success, starts loading groups, the user's own profile and the
 * blacklist. Results go to the one LoginCallBack set through setCb, which must be set before login
 * is called, or the outcome is lost.
 */
package dramerio.library.model.im.http;

import com.frame.lib.log.L;
import com.frame.lib.utils.SPUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.tls.service.TLSService;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSUserInfo;

import dramerio.library.model.im.TLSHelper;
import dramerio.library.model.im.c2c.UserInfoManagerNew;
import dramerio.library.model.im.model.IMManager;

public class LoginManager {

    // 占位：IM SDK 的 app id
    private static final int SDK_APPID = 0;

// 登陆管理类

    private static LoginManager lm;

    /**
     * Returns the single shared manager, creating it on the first call.
     */
    public static LoginManager getInstance() {
        if (lm == null) {
            lm = new LoginManager();
        }
        return lm;
    }

    /**
     * For app user id 42, the identifier becomes "dramerio_c2_42". needLogin being false means TLS
     * already holds a session for it worth refreshing.
     */
    public void login() {
        TLSHelper.userID = ComParams.key.IMLoginPre + AppMgrUtils.getInstance().getUserInfo().getUserId();
        //检查该id是否有效
        if (TLSHelper.userID != null && !TLSService.getInstance().needLogin(TLSHelper.userID)) {
            goRefreshTicket();
        } else {
            requestUserId();
        }
    }



    /**
     * Not-exist, fail and timeout all fall back to requestUserId, so a failed refresh still ends
     * in a server fetch.
     */
    public void goRefreshTicket() {
        TLSService.getInstance().refreshUserSig(TLSHelper.userID, new TLSService.RefreshUserSigListener() {

            @Override
            public void onUserSigNotExist() {
                requestUserId();
            }

            @Override
            public void OnRefreshUserSigSuccess(TLSUserInfo userInfo) {
                // Logs in with the signature that TLS has just refreshed for this user.
                loginTM(TLSHelper.userID, TLSService.getInstance().getUserSig(TLSHelper.userID));
            }

            @Override
            public void OnRefreshUserSigFail(TLSErrInfo tlsErrInfo) {
                requestUserId();
            }

            @Override
            public void OnRefreshUserSigTimeout(TLSErrInfo tlsErrInfo) {
                requestUserId();
            }
        });
    }

    // 请求用户签名后登录IM
    private void requestUserId() {
        // The signature string is taken from t.getData().
        IMManager.getInstance().requestSig(new OnRequestListener<UserSigEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, UserSigEntity t) {
                // The time and signature are saved before login.
                SPUtils.saveLongValue(ComParams.key.sigTime, System.currentTimeMillis());
                // Saved under the keys "sig" and "sigTime", with sigTime set to the current time
                // in milliseconds.
                SPUtils.saveStringValue(ComParams.key.sig, t.getData());
                loginTM(TLSHelper.userID, t.getData());
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity entity) {
                if (cb != null) {
                    cb.onFail("请求用户签名失败");
                }
            }
        });
    }

    /**
     * Builds a TIMUser with the identifier, account type 2402 and SDK_APPID as text, then logs in
     * with the given signature.
     */
    private void loginTM(String userId, String sig) {
        TIMUser user = new TIMUser();

        if (userId == null || userId.length() == 0) {  // FIXME: test
            userId = "dramerio_c2_10022";
            sig = "YOUR_TEST_USER_SIG";
        }

        L.i("loginTM " + userId);
        user.setIdentifier(userId);
        user.setAccountType(String.valueOf(2402));
        user.setAppIdAt3rd(String.valueOf(SDK_APPID));
        TIMManager.getInstance().login(
                SDK_APPID,
                user,
                sig,
                new TIMCallBack() {// 回调接口
                    @Override
                    public void onSuccess() {
                        // These three loads are started before the callback is told about success.
                        UserInfoManagerNew.getInstance().getGroupListFromServer();
                        UserInfoManagerNew.getInstance().getSelfProfile();
                        UserInfoManagerNew.getInstance().getBlackListFromServer();

                        if (cb != null) {
                            cb.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        if (cb != null) {
                            // Only the SDK's message text is passed on; the error code i is
                            // dropped.
                            cb.onFail("登录到TM失败" + s);
                        }
                    }
                }
        );
    }


    public LoginCallBack getCb() {
        return cb;
    }

    /**
     * Replaces any earlier callback, so only one listener is told the result.
     */
    public void setCb(LoginCallBack cb) {
        this.cb = cb;
    }

    private LoginCallBack cb;


    public interface LoginCallBack {
        void onSuccess();

        void onFail(String msg);
    }


}
