package com.dramerio.model.thridpart.module.bean;

/**
 * One camera channel of a store's device, as the modules see it.
 */
public interface IStoreChannel {

    void setChannelID(String channelID);

    String getChannelID();

    void setStoreId(String storeId);

    String getStoreId();

    void setDeviceAutoId(String deviceAutoId);

    String getDeviceAutoId();

    void setPropertyId(String propertyID);

    String getPropretyId();

    void setLastUpTime(String lastUpTime);

    String getLastUpTime();

    /** The upload rate as the server sends it. */
    void setUpLoadRate(String rate);

    /** The upload rate as a number; 0 when it is not one. */
    int getUpLoadRate();

    void setPropertyName(String propertyName);

    String getPropertyName();

    void setStoreName(String storeName);

    String getStoreName();

    /** content as a whole number; 0 when it is not one. */
    int parseInt(String content);

    void setOnLine(boolean isOnLine);

    boolean isOnLine();

    /** When the channel went offline, "yyyy-MM-dd HH:mm:ss". */
    void setOffLineTime(String offlineTime);

    String getOffLineTime();

    void setDevicePicUrl(String picUrl);

    String getDevicePicUrl();

    void setDevicePicPath(String picPath);

    String getDevicePicPath();

    /** A key that names this channel among all: store, device and channel ids together. */
    String getModuleKey();

    void setAlias(String alias);

    String getAlias();

    /** The device flag as the server sends it; "1" sets it. */
    void setDeviceFlag(String deviceFlag);

    boolean isDeviceFlag();

    void setDeviceSN(String deviceSN);

    String getDeviceSN();

    void setDeviceType(String type);

    String getDeviceType();

    /** Whether the channel is a virtual (fictitious) device. */
    void setFictitiousDevice(boolean isFictitious);

    boolean getFictitiousDevice();
}
