/*
 * Holds a plan's newest picture as seven text fields that are set and read back unchanged, with no
 * checks. CGuardSqliteImpl stores each field in its own pic_* column of the plan's row and
 * rebuilds this bean from them.
 */
package com.dramerio.model.guard.db.bean;

/**
 * The newest picture of a guard plan.
 */
public class CGuardListPics implements IGuardListPics {

    /**
     * The picture's record id, kept apart from mPicID; queryGuardList treats a non-null record id
     * as a sign that a picture exists.
     */
    private String mID;
    /**
     * Kept as the picture gives it, in pic_plan_id, and never compared with the owning plan's id.
     */
    private String mPlanID;
    private String mPicID;
    private String mPicUrl;
    private String mCreateTime;
    private String mPicUploadTime;
    private String mScreenshotTime;

    @Override
    public void setID(String id) {
        mID = id;
    }

    @Override
    public String getID() {
        return mID;
    }

    @Override
    public void setPlanID(String planID) {
        mPlanID = planID;
    }

    @Override
    public String getPlanID() {
        return mPlanID;
    }

    @Override
    public void setPicID(String picID) {
        mPicID = picID;
    }

    @Override
    public String getPicID() {
        return mPicID;
    }

    @Override
    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    @Override
    public String getPicUrl() {
        return mPicUrl;
    }

    @Override
    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    @Override
    public String getCreateTime() {
        return mCreateTime;
    }

    @Override
    public void setPicUploadTime(String picUploadTime) {
        mPicUploadTime = picUploadTime;
    }

    @Override
    public String getPicUploadTime() {
        return mPicUploadTime;
    }

    @Override
    public void setScreenshotTime(String screenshotTime) {
        mScreenshotTime = screenshotTime;
    }

    @Override
    public String getScreenshotTime() {
        return mScreenshotTime;
    }
}
