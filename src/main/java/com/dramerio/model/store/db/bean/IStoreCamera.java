package com.dramerio.model.store.db.bean;

import com.dramerio.model.store.http.bean.StoreCameraEntity;

import java.util.List;

/**
 * The cameras of one device: the device, its store, its offline time and each channel's status.
 */
public interface IStoreCamera {

    void setDeviceAutoId(String deviceAutoId);

    String getDeviceAutoId();

    void setOffLineTime(String offLineTime);

    String getOffLineTime();

    void setChannel(List<StoreCameraEntity.StoreCameraChannel> channel);

    List<StoreCameraEntity.StoreCameraChannel> getChannel();

    void setStoreId(String storeId);

    String getStoreId();
}
