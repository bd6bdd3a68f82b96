/*
 * Holds a camera picture's details in twenty text fields, set and read through plain setters and
 * getters, and carries them across Android components in a Parcel. writeToParcel writes the fields
 * in one fixed order. CREATOR rebuilds a picture through the private constructor, which reads them
 * back in that same order, so the two lists must always match.
 */
package com.dramerio.model.thridpart.module.bean;

import android.os.Parcel;

/**
 * A camera picture with all its details; every field is text and may be null.
 */
public class CShotPicture implements IShotPicture {

    /**
     * The order of these fields is also the parcel order. writeToParcel and the Parcel constructor
     * list them in the same sequence, and a field added here must be added at the same place in
     * both.
     */
    private String id;
    private String del_id;
    private String plan_id;
    private String pic_id;
    private String url;
    private String store_id;
    private String store_name;
    private String channel;
    private String channel_name;
    private String device_auto_id;
    private String property_id;
    private String pic_upload_time;
    private String create_time;
    private String last_update_time;
    private String screenshot_time;
    private String visit_time;
    private String pic_path;
    private String cloud_type;
    private String capacity;
    private String pic_type;

    /**
     * A picture built here starts with every field null and is filled through the setters.
     */
    public CShotPicture() {
    }

    /**
     * Rebuilds a picture by reading the strings back in exactly the order writeToParcel wrote
     * them. A Parcel keeps no field names, so swapping two lines would silently put each value
     * into the other's field; for example, reading url before pic_id would swap those two.
     */
    private CShotPicture(Parcel in) {
        id = in.readString();
        del_id = in.readString();
        plan_id = in.readString();
        pic_id = in.readString();
        url = in.readString();
        store_id = in.readString();
        store_name = in.readString();
        channel = in.readString();
        channel_name = in.readString();
        device_auto_id = in.readString();
        property_id = in.readString();
        pic_upload_time = in.readString();
        create_time = in.readString();
        last_update_time = in.readString();
        screenshot_time = in.readString();
        visit_time = in.readString();
        pic_path = in.readString();
        cloud_type = in.readString();
        capacity = in.readString();
        pic_type = in.readString();
    }

    /**
     * Every field is written, nulls included, because readString returns null for a string that
     * was written as null. A field that is null before parcelling is therefore null again after.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(del_id);
        dest.writeString(plan_id);
        dest.writeString(pic_id);
        dest.writeString(url);
        dest.writeString(store_id);
        dest.writeString(store_name);
        dest.writeString(channel);
        dest.writeString(channel_name);
        dest.writeString(device_auto_id);
        dest.writeString(property_id);
        dest.writeString(pic_upload_time);
        dest.writeString(create_time);
        dest.writeString(last_update_time);
        dest.writeString(screenshot_time);
        dest.writeString(visit_time);
        dest.writeString(pic_path);
        dest.writeString(cloud_type);
        dest.writeString(capacity);
        dest.writeString(pic_type);
    }

    /**
     * Returns 0 because the picture holds only text and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds the parcel factory through this public static field named CREATOR. Without it,
     * a picture put into an Intent or Bundle could not be read back.
     */
    public static final Creator<CShotPicture> CREATOR = new Creator<CShotPicture>() {
        @Override
        public CShotPicture createFromParcel(Parcel in) {
            return new CShotPicture(in);
        }

        // Lets the parcel code make a typed array of the given size, with every slot null.
        @Override
        public CShotPicture[] newArray(int size) {
            return new CShotPicture[size];
        }
    };

    /**
     * The setters and getters below store and read one field each, with no check: null and empty
     * text are kept as given. A value set after the picture was parcelled does not reach the copy
     * already written.
     */
    @Override
    public void setID(String id) {
        this.id = id;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public void setDelId(String delId) {
        this.del_id = delId;
    }

    @Override
    public String getDelId() {
        return del_id;
    }

    @Override
    public void setPlanID(String planId) {
        this.plan_id = planId;
    }

    @Override
    public String getPlanID() {
        return plan_id;
    }

    @Override
    public void setPicID(String picId) {
        this.pic_id = picId;
    }

    @Override
    public String getPicID() {
        return pic_id;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setStoreID(String storeId) {
        this.store_id = storeId;
    }

    @Override
    public String getStoreID() {
        return store_id;
    }

    @Override
    public void setStoreName(String storeName) {
        this.store_name = storeName;
    }

    @Override
    public String getStoreName() {
        return store_name;
    }

    @Override
    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public void setChannelName(String channelName) {
        this.channel_name = channelName;
    }

    @Override
    public String getChannelName() {
        return channel_name;
    }

    @Override
    public void setDeviceAutoID(String deviceAutoId) {
        this.device_auto_id = deviceAutoId;
    }

    @Override
    public String getDeviceAutoID() {
        return device_auto_id;
    }

    @Override
    public void setPropertyID(String propertyId) {
        this.property_id = propertyId;
    }

    @Override
    public String getPropertyID() {
        return property_id;
    }

    @Override
    public void setPicUploadTime(String picUploadTime) {
        this.pic_upload_time = picUploadTime;
    }

    @Override
    public String getPicUploadTime() {
        return pic_upload_time;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.create_time = createTime;
    }

    @Override
    public String getCreateTime() {
        return create_time;
    }

    @Override
    public void setLastUpdateTime(String lastUpdateTime) {
        this.last_update_time = lastUpdateTime;
    }

    @Override
    public String getLastUpdateTime() {
        return last_update_time;
    }

    @Override
    public void setScreenshotTime(String screenshotTime) {
        this.screenshot_time = screenshotTime;
    }

    @Override
    public String getScreenshotTime() {
        return screenshot_time;
    }

    @Override
    public void setVisitTime(String visitTime) {
        this.visit_time = visitTime;
    }

    @Override
    public String getVisitTime() {
        return visit_time;
    }

    @Override
    public void setPicPath(String picPath) {
        this.pic_path = picPath;
    }

    @Override
    public String getPicPath() {
        return pic_path;
    }

    @Override
    public void setCloudType(String cloudType) {
        this.cloud_type = cloudType;
    }

    @Override
    public String getCloudType() {
        return cloud_type;
    }

    @Override
    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    @Override
    public String getCapacity() {
        return capacity;
    }

    /**
     * pic_type is the last field written and read, so a new field appended after it must also come
     * last in both writeToParcel and the Parcel constructor.
     */
    @Override
    public void setPicType(String picType) {
        this.pic_type = picType;
    }

    @Override
    public String getPicType() {
        return pic_type;
    }
}
