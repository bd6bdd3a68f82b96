package dramerio.library.model.im.model;

import android.text.TextUtils;

import com.dramerio.model.thridpart.volley.BaseParams;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import dramerio.library.model.im.http.HttpMake;
import dramerio.library.model.im.http.UserSigEntity;

/**
 * The IM module's requests as the login flow needs them: HttpMake's calls, with the server's
 * refusals told as failures.
 */
public class IMManager {

    private static IMManager instance;

    public static synchronized IMManager getInstance() {
        if (instance == null) {
            instance = new IMManager();
        }
        return instance;
    }

    /**
     * Fetches the user's IM signature (HttpMake.requestSig). onRequestSuccess only for code "0"
     * with a non-empty signature; a reply with another code, or without a signature, goes to
     * onRequestFailed with its code and message. Request code 1 as HttpMake tells it.
     */
    public void requestSig(final OnRequestListener<UserSigEntity> listener) {
        HttpMake.getInstance().requestSig(new OnRequestListener<UserSigEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, UserSigEntity entity) {
                if (listener == null) {
                    return;
                }
                if (BaseParams.CODE.SUCCESS.equals(entity.getCode()) && !TextUtils.isEmpty(entity.getData())) {
                    listener.onRequestSuccess(requestCode, entity);
                } else {
                    listener.onRequestFailed(requestCode, new VolleyEntity(entity.getCode(), entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(requestCode, entity);
                }
            }
        });
    }
}
