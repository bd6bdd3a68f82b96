/*
 * Contract for one store's traffic record: store id, name and date, a list of hourly points, a
 * color index, and enter, leave and pass totals taken from those points.
 */
package com.dramerio.model.traffic.db.bean;

import java.util.List;

public interface IPassenger {
	public void setStoreId(String storeId);
	public String getStoreId();
	public void setDate(String date);
	public String getDate();
	public void setStoreName(String storeName);
	public String getStoreName();
	public void addPointer(IPassengerPointer pointer);
	public void addPointer(List<IPassengerPointer> list);
	public List<IPassengerPointer> getPointer();
	public void cleanPointer();
	/**
	 * Returns the record itself so calls can be chained.
	 */
	public IPassenger setColorIndex(int colorIndex);
	public int getColorIndex();
	public int getEnterCount();
	public int getLeaveCount();
	public int getPassCount();
}
