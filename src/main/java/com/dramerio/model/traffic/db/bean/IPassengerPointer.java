/*
 * Contract for one hourly traffic sample: its setters take strings, its getters return ints, and
 * it reports an enter rate.
 */
package com.dramerio.model.traffic.db.bean;

public interface IPassengerPointer {
	
	public void setHour(String hour);
	public int getHour();
	public void setEnterCount(String enter_count);
	public int getEnterCount();
	public void setLeaveCount(String leave_count);
	public int getLeaveCount();
	public void setPassCount(String pass_count);
	public int getPassCount();
	public int getRate();
}
