package com.dramerio.model.guard.db.bean;

import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.List;

/**
 * One day's pictures of a guard plan, in the order the server sent them.
 */
public interface IGuardPics {

    /** The create time of the group's first picture ("yyyy-MM-dd HH:mm:ss"); it names the group. */
    String getTime();

    void setTime(String time);

    /** The pictures of the day; never null. */
    List<IShotPicture> getPicList();

    /** Adds a picture; the first one added to a group without a time also gives it its time. */
    void addPicsList(IShotPicture picture);

    /** The day of the group, "yyyy-MM-dd": the part of the time before its first space. */
    String getTimeYMD();
}
