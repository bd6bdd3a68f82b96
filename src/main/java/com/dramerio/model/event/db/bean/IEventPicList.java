/*
 * Setters and getters for one event picture's id, picture id, URL and screenshot time, all as
 * text.
 */
package com.dramerio.model.event.db.bean;

/**
 * A picture of an event.
 */
public interface IEventPicList {

    void setID(String id);

    String getID();

    void setPicID(String picID);

    String getPicID();

    void setPicUrl(String picUrl);

    String getPicUrl();

    void setScreenshotTime(String screenshotTime);

    String getScreenshotTime();
}
