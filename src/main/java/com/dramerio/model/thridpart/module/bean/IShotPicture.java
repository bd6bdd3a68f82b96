package com.dramerio.model.thridpart.module.bean;

import android.os.Parcelable;

/**
 * A picture taken from a camera (a screenshot or an alarm capture): where it is, which store,
 * device and channel it shows, and when. Parcelable, as screens hand it on in intents.
 */
public interface IShotPicture extends Parcelable {

    /** The id of this picture in its list; guard pictures keep the next page's cursor here. */
    void setID(String id);

    String getID();

    /** The id by which the picture is deleted. */
    void setDelId(String delId);

    String getDelId();

    void setPlanID(String planId);

    String getPlanID();

    /** The picture's id on the server; empty for a picture not stored there yet. */
    void setPicID(String picId);

    String getPicID();

    void setUrl(String url);

    String getUrl();

    void setStoreID(String storeId);

    String getStoreID();

    void setStoreName(String storeName);

    String getStoreName();

    /** The camera channel's id. */
    void setChannel(String channel);

    String getChannel();

    void setChannelName(String channelName);

    String getChannelName();

    void setDeviceAutoID(String deviceAutoId);

    String getDeviceAutoID();

    void setPropertyID(String propertyId);

    String getPropertyID();

    void setPicUploadTime(String picUploadTime);

    String getPicUploadTime();

    /** "yyyy-MM-dd HH:mm:ss". */
    void setCreateTime(String createTime);

    String getCreateTime();

    void setLastUpdateTime(String lastUpdateTime);

    String getLastUpdateTime();

    /** "yyyy-MM-dd HH:mm:ss". */
    void setScreenshotTime(String screenshotTime);

    String getScreenshotTime();

    /** When the picture was taken, in milliseconds, as text. */
    void setVisitTime(String visitTime);

    String getVisitTime();

    /** Where a picture not on the server yet is stored (its bucket). */
    void setPicPath(String picPath);

    String getPicPath();

    void setCloudType(String cloudType);

    String getCloudType();

    void setCapacity(String capacity);

    String getCapacity();

    /** The kind of picture, sent as the event type of an event made from it. */
    void setPicType(String picType);

    String getPicType();
}
