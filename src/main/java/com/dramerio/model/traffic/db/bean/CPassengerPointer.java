/*
 * One hour's traffic sample: the hour plus enter, leave and pass counts, filled from ints or from
 * numeric strings, with getRate giving enters as a whole percentage of enters plus passes.
 */
package com.dramerio.model.traffic.db.bean;

import android.text.TextUtils;

public class CPassengerPointer implements IPassengerPointer {

	private int hour = 0;
	private int enter_count = 0;
	private int leave_count = 0;
	private int pass_count = 0;

	public CPassengerPointer() {
	}

	public CPassengerPointer(int hours, int enterCount, int leaveCount,
			int passCount) {
		this.hour = hours;
		this.enter_count = enterCount;
		this.leave_count = leaveCount;
		this.pass_count = passCount;
	}

	public CPassengerPointer(String hours, String enterCount,
			String leaveCount, String passCount) {
		// Fields are set only when all four strings are non-empty; otherwise every field stays 0.
		// A non-numeric string throws NumberFormatException.
		if (!TextUtils.isEmpty(hours) && !TextUtils.isEmpty(enterCount)
				&& !TextUtils.isEmpty(leaveCount) && !TextUtils.isEmpty(passCount)) {
			// The stored hour is the parsed value plus one, so "0" becomes 1; setHour does the
			// same.
			this.hour = Integer.parseInt(hours) + 1;
			this.enter_count = Integer.parseInt(enterCount);
			this.leave_count = Integer.parseInt(leaveCount);
			this.pass_count = Integer.parseInt(passCount);
		}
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
		if (!TextUtils.isEmpty(enterCount)) {
			this.enter_count = Integer.parseInt(enterCount);
		}
	}

	@Override
	public int getEnterCount() {
		return enter_count;
	}

	@Override
	public void setLeaveCount(String leaveCount) {
		// There is no empty check here, so an empty or null string throws NumberFormatException.
		this.leave_count = Integer.parseInt(leaveCount);
	}

	@Override
	public int getLeaveCount() {
		return leave_count;
	}

	@Override
	public void setPassCount(String passCount) {
		this.pass_count = Integer.parseInt(passCount);
	}

	@Override
	public int getPassCount() {
		return pass_count;
	}

	@Override
	public int getRate() {
		int count = enter_count + pass_count;
		float rate = 100.0F*enter_count;
		// For enter 3 and pass 1 the result is 300/4 = 75. When both are 0 the divisor becomes 1,
		// giving 0 instead of a division by zero. The cast truncates, so 2 of 3 gives 66.
		return (int)(rate/(count == 0 ? 1 : count));
	}

}
