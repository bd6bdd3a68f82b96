/*
 * Holds one guard plan as plain fields, with no checks: every setter stores what it is given, null
 * included, and every getter returns it unchanged. CGuardSqliteImpl fills these beans from the
 * cached rows and reads them when writing rows, so each field has its own column there. The
 * picture is held as a separate IGuardListPics object rather than as flat fields.
 */
package com.dramerio.model.guard.db.bean;

/**
 * A guard plan as the plan list and its local cache hold it.
 */
public class CGuardList implements IGuardList {

    private String mPlanID;
    private String mUserID;
    private String mStoreID;
    private String mStoreName;
    /**
     * Starts at 0, which IGuardList reads as on, until setGuardStatus is called.
     */
    private int mGuardStatus;
    private String mScreenshotTime;
    /**
     * Starts at 0 for a bean whose count was never set.
     */
    private int mCounts;
    private String mCreateTime;
    private String mStartTime;
    private String mEndTime;
    /**
     * Null means the plan has no picture; replaceGuardList then leaves the pic_* columns empty.
     */
    private IGuardListPics mGuardPics;

    @Override
    public void setPlanID(String planID) {
        mPlanID = planID;
    }

    @Override
    public String getPlanID() {
        return mPlanID;
    }

    @Override
    public void setUserID(String userID) {
        mUserID = userID;
    }

    @Override
    public String getUserID() {
        return mUserID;
    }

    @Override
    public void setStoreID(String storeID) {
        mStoreID = storeID;
    }

    @Override
    public String getStoreID() {
        return mStoreID;
    }

    @Override
    public void setStoreName(String storeName) {
        mStoreName = storeName;
    }

    @Override
    public String getStoreName() {
        return mStoreName;
    }

    @Override
    public void setGuardStatus(int status) {
        mGuardStatus = status;
    }

    @Override
    public int getGuardStatus() {
        return mGuardStatus;
    }

    @Override
    public void setScreenshotTime(String screenshotTime) {
        mScreenshotTime = screenshotTime;
    }

    @Override
    public String getScreenshotTime() {
        return mScreenshotTime;
    }

    @Override
    public void setCounts(int counts) {
        mCounts = counts;
    }

    @Override
    public int getCounts() {
        return mCounts;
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
    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    @Override
    public String getStartTime() {
        return mStartTime;
    }

    @Override
    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    @Override
    public String getEndTime() {
        return mEndTime;
    }

    @Override
    public void setGuardPics(IGuardListPics pics) {
        mGuardPics = pics;
    }

    @Override
    public IGuardListPics getGuardPics() {
        // Returns the stored object itself, so changes made to it show in this plan.
        return mGuardPics;
    }
}
