/*
 * Holds one picture entry of an event as four plain strings: a record id, a picture id, a picture
 * URL and a screenshot time. Each is set and read through the IEventPicList methods with no checks
 * or conversion.
 */
package com.dramerio.model.event.db.bean;

public class CEventPicList implements IEventPicList {
	
	private String id;
	private String pic_id;
	private String pic_url;
	private String screenshot_time;

	@Override
	public void setID(String ids) {
		this.id = ids;
	}

	@Override
	public String getID() {
		return this.id;
	}

	@Override
	public void setPicID(String picID) {
		this.pic_id = picID;
	}

	@Override
	public String getPicID() {
		return this.pic_id;
	}

	@Override
	public void setPicUrl(String picUrl) {
		this.pic_url = picUrl;
	}

	@Override
	public String getPicUrl() {
		return this.pic_url;
	}

	@Override
	public void setScreenshotTime(String screenshotTime) {
		this.screenshot_time = screenshotTime;
	}

	@Override
	public String getScreenshotTime() {
		return this.screenshot_time;
	}

}
