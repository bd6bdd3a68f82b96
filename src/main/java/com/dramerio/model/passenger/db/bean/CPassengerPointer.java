/*
 * One hourly sample of passenger counts: hour, enter, leave and pass. The string constructor and
 * setters parse with Integer.parseInt, so null or non-numeric text throws NumberFormatException.
 * The string paths store the hour plus one, so "9" becomes 10, while the int constructor stores
 * the hour unchanged.
 */
package com.dramerio.model.passenger.db.bean;

public class CPassengerPointer implements IPassengerPointer {
	
	private int hour;
	private int enter_count;
	private int leave_count;
	private int pass_count;
	
	public CPassengerPointer(){}
	
	public CPassengerPointer(String hour,String enter_count,String leave_count,String pass_count){
		this.hour = Integer.parseInt(hour) +1;
		this.enter_count = Integer.parseInt(enter_count);
		this.leave_count = Integer.parseInt(leave_count);
		this.pass_count = Integer.parseInt(pass_count);
	}
	
	public CPassengerPointer(int hour,int enter_count,int leave_count,int pass_count){
		this.hour = hour;
		this.enter_count = enter_count;
		this.leave_count = leave_count;
		this.pass_count = pass_count;
	}

	@Override
	public void setHour(String hour) {
		this.hour = Integer.parseInt(hour) + 1;
	}

	@Override
	public int getHour() {
		return hour;
	}

	@Override
	public void setEnterCount(String enterCount) {
		this.enter_count = Integer.parseInt(enterCount);
	}

	@Override
	public int getEnterCount() {
		return enter_count;
	}

	@Override
	public void setLeaveCount(String leaveCount) {
		this.leave_count = Integer.parseInt(leaveCount);
	}

	@Override
	public int getLeaveCount() {
		return leave_count;
	}

	@Override
	public void setPassCount(String passCount) {
		this.pass_count =  Integer.parseInt(passCount);
	}

	@Override
	public int getPassCount() {
		return pass_count;
	}
	
	@Override
	public int getRate(){
		// getRate is enter as a whole percentage of enter plus pass, truncated by the int cast.
		// For example, enter 3 and pass 5 give 300 / 8 = 37.5, returned as 37. A zero total
		// divides by 1 instead, giving 0.
		int total = this.enter_count + this.pass_count;
		double rate = 100f * this.enter_count / (total==0?1:total);
		return (int)rate;
	}
	
}
