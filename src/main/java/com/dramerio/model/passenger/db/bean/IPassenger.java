/*
 * Contract for one store's passenger-flow record on a date: identity, a display color index, a
 * list of hourly pointer entries, and enter, leave and pass totals over those entries.
 */
package com.dramerio.model.passenger.db.bean;

import java.util.List;

public interface IPassenger {
	
	/**
	 * 店面ID
	 * @param storeId
	 */
	public void setStoreId(String storeId);
	
	public String getStoreId();
	
	/**
	 * 日期时间
	 * @param dateStr10 ： YYYY-MM-DD
	 */
	public void setDate(String dateStr10);
	
	public String getDate();
	
	/**
	 * 店面名称
	 * @param storeName
	 */
	public void setStoreName(String storeName);
	
	public String getStoreName();
	
	public void addPointer(IPassengerPointer pointer);
	
	/**
	 * Replaces the whole pointer list, unlike the single-entry overload, which appends.
	 */
	public void addPointer(List<IPassengerPointer> _list);
	
	public List<IPassengerPointer> getPointer();
	
	public void cleanPointer();
	
	/**
	 * 颜色索引
	 * @param color_index
	 */
	public IPassenger setColorIndex(int color_index);
	
	public int getColorIndex();
	
	public int getEnterCount();
	
	public int getLeaveCount();
	
	public int getPassCount();
	
}
