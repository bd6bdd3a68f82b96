package com.dramerio.model.store.db.bean;

import com.dramerio.model.store.http.bean.StoreDeviceTokenEntity;

/**
 * A channel's play token as the store server gives it. The channel's recordings are on its own
 * device (its SD card, or the NVR it is), so one token serves live and playback.
 */
public class CStoreToken implements IStoreToken, IStoreTokenLive, IStoreTokenBack {

    private final StoreDeviceTokenEntity.DeviceToken mToken;

    public CStoreToken(StoreDeviceTokenEntity.DeviceToken token) {
        mToken = token;
    }

    @Override
    public IStoreTokenBack getBack() {
        return this;
    }

    @Override
    public IStoreTokenLive getLive() {
        return this;
    }

    @Override
    public String getCustomer() {
        return mToken.getCustomer();
    }

    @Override
    public String getDeviceID() {
        return mToken.getDevice_id();
    }

    @Override
    public String getChannel_id() {
        return mToken.getChannel_id();
    }

    @Override
    public int getChannelID() {
        return Integer.parseInt(mToken.getChannel_id());
    }

    @Override
    public String getDeviceToken() {
        return mToken.getDevice_token();
    }
}
