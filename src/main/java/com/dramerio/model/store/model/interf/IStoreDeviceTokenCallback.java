package com.dramerio.model.store.model.interf;

import com.dramerio.model.store.http.bean.StoreDeviceTokenEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * The answer of a request of a device channel's play token, with the message id the request was
 * made under (-1 when none) and whether it was for talk-back.
 */
public interface IStoreDeviceTokenCallback {

    void onDeviceTokenSuccess(int msgId, boolean isTivi, StoreDeviceTokenEntity.DeviceToken token);

    void onDeviceTokenFailed(int msgId, VolleyEntity error);
}
