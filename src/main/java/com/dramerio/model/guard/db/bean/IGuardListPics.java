package com.dramerio.model.guard.db.bean;

/**
 * The newest picture of a guard plan, as the plan list shows it.
 */
public interface IGuardListPics {

    /** The picture's record id (the id a delete names). */
    void setID(String id);

    String getID();

    void setPlanID(String planID);

    String getPlanID();

    void setPicID(String picID);

    String getPicID();

    void setPicUrl(String picUrl);

    String getPicUrl();

    void setCreateTime(String createTime);

    String getCreateTime();

    void setPicUploadTime(String picUploadTime);

    String getPicUploadTime();

    void setScreenshotTime(String screenshotTime);

    String getScreenshotTime();
}
