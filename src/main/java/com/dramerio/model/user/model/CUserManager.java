/*
 * Loads the signed-in user's details and hands them to the modules. queryUserInfo builds a GET
 * address from the account and the stored token and queues it on HttpManager's shared queue. A
 * reply whose code is a success and which carries data is stored in AppMgrUtils before the
 * callback hears of it. deliveryUserInfo later reads the stored details back from AppMgrUtils. The
 * single instance is created on first use.
 */
package com.dramerio.model.user.model;

import android.content.Context;

import com.android.volley.Request;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseParams;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.CUserInfo;
import com.dramerio.model.user.model.interf.IUserInfoCallback;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;

/**
 * The signed-in user: details from the server, kept in AppMgrUtils once loaded; the user factory
 * the modules are handed.
 */
public class CUserManager extends HttpUrlBaseBuilder implements IUserFactory {

    /**
     * The address has no query of its own, so buildRequestUrl joins the pairs to it after "?".
     */
    private static final String URL_USER_INFO = "https://auth.api.example/user/info";
    /**
     * buildTokenUrl puts this pair first and the token pair under BaseParams.KEY.TOKEN after it,
     * both URL-encoded; an account "a@b" is sent as "account=a%40b".
     */
    private static final String KEY_ACCOUNT = "account";

    private static CUserManager instance;

    /** The context is the caller's; the manager keeps nothing of it. */
    public static synchronized CUserManager getInstance(Context context) {
        // getInstance is synchronized, so two threads cannot create two managers.
        if (instance == null) {
            instance = new CUserManager();
        }
        return instance;
    }

    /** The details of the user with this account; once loaded they are the signed-in user's. */
    public void queryUserInfo(String account, final IUserInfoCallback<IUserInfo> callback) {
        // This listener is not wrapped by HttpRequest.checked, so it checks the reply's code
        // itself; callback is called without a null check and must be given.
        HttpRequest<UserInfoEntity> httpRequest = new HttpRequest<UserInfoEntity>(new HttpRequest.RequestListener<UserInfoEntity>() {
            @Override
            public void onRequestSuccess(UserInfoEntity entity) {
                // A success code with no data is still a failure, passed on with the reply's own
                // code and message.
                if (BaseParams.CODE.SUCCESS.equals(entity.getCode()) && entity.data != null) {
                    // The details are stored before the callback runs, so the callback can already
                    // read them through deliveryUserInfo.
                    AppMgrUtils.getInstance().setUserInfo(entity.data);
                    callback.onUserInfoSuccess(entity.data);
                } else {
                    callback.onUserInfoFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                callback.onUserInfoFailed(entity);
            }
        });
        // The query is already in the address, so params is null; null headers are sent as an
        // empty map.
        Request<UserInfoEntity> request = httpRequest.createGsonRequestByGet(builderUrlUserInfo(account), null, null,
                new TypeToken<UserInfoEntity>() {
                });
        // The method returns at once, and the answer comes later through the listener.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public IUserInfo deliveryUserInfo() {
        // This returns whatever AppMgrUtils holds, which queryUserInfo sets after a successful
        // reply.
        return AppMgrUtils.getInstance().getUserInfo();
    }

    private String builderUrlUserInfo(String account) {
        // buildTokenUrl clears and refills the pairs this one instance shares, under its lock.
        return buildTokenUrl(URL_USER_INFO, Collections.singletonMap(KEY_ACCOUNT, account),
                AppMgrUtils.getInstance().getToken());
    }

    /** The reply of user/info. */
    static class UserInfoEntity extends BaseEntity {
        /**
         * Gson fills this from the reply's "data" object.
         */
        CUserInfo data;
    }
}
