/*
 * Contract for one hourly entry: setters take numeric strings, getters return ints, and getRate
 * derives a whole-number percentage from the counts.
 */
package com.dramerio.model.passenger.db.bean;

public interface IPassengerPointer {
	
	public void setHour(String hour);
	
	public int getHour();
	
	public void setEnterCount(String enterCount);
	
	public int getEnterCount();
	
	public void setLeaveCount(String leaveCount);
	
	public int getLeaveCount();
	
	public void setPassCount(String passCount);
	
	public int getPassCount();
	
	public int getRate();

}
