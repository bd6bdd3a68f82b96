package com.dramerio.model.guard.db.bean;

/**
 * One anti-theft (motion alarm) plan of a store: who made it, whether it is on, the daily time
 * window it watches, how many pictures it has taken and its newest picture.
 */
public interface IGuardList {

    void setPlanID(String planID);

    String getPlanID();

    /** The user who made the plan. */
    void setUserID(String userID);

    String getUserID();

    void setStoreID(String storeID);

    String getStoreID();

    void setStoreName(String storeName);

    String getStoreName();

    /** 0 when the plan is on, 1 when it is off. */
    void setGuardStatus(int status);

    int getGuardStatus();

    /** When the plan last took a picture ("yyyy-MM-dd HH:mm:ss"), empty when never. */
    void setScreenshotTime(String screenshotTime);

    String getScreenshotTime();

    /** The number of pictures the plan holds. */
    void setCounts(int counts);

    int getCounts();

    void setCreateTime(String createTime);

    String getCreateTime();

    /** Start of the daily window, "HH:mm". */
    void setStartTime(String startTime);

    String getStartTime();

    /** End of the daily window, "HH:mm"; earlier than the start for a window over midnight. */
    void setEndTime(String endTime);

    String getEndTime();

    /** The plan's newest picture; null when it has none. */
    void setGuardPics(IGuardListPics pics);

    IGuardListPics getGuardPics();
}
