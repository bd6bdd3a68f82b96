/*
 * Holds one store's hourly traffic points with a color index, store id, name and date, and caches
 * the enter, leave and pass totals summed over those points. Any change to the points zeroes the
 * cached totals. Each total getter recomputes all three from the list whenever its own cached
 * value is zero, so a total that really is zero is recomputed on every call. getPointer hands out
 * the internal list itself, so edits made through it bypass the cache reset.
 */
package com.dramerio.model.traffic.db.bean;

import java.util.ArrayList;
import java.util.List;

public class CPassenger implements IPassenger{
	
	private List<IPassengerPointer> list;
	private int color_index = 0;
	private int mEnterCount = 0;
	private int mLeaveCount = 0;
	private int mPassCount = 0;
	private String store_id;
	private String date;
	private String store_name;
	
	public CPassenger() {
		list = new ArrayList<IPassengerPointer>();
	}
	
	public CPassenger(int colorIndex) {
		this.color_index = colorIndex;
		list = new ArrayList<IPassengerPointer>();
	}

	public CPassenger(int colorIndex, String storeId, String dataStr) {
		this.color_index = colorIndex;
		this.store_id = storeId;
		this.date = dataStr;
		list = new ArrayList<IPassengerPointer>();
	}
	
	public CPassenger(String storeID, String storeName) {
		this.store_id = storeID;
		this.store_name = storeName;
		list = new ArrayList<IPassengerPointer>();
	}
	
	@Override
	public void setStoreId(String storeId) {
		this.store_id = storeId;
	}
	@Override
	public String getStoreId() {
		return store_id;
	}
	@Override
	public void setDate(String date) {
		this.date = date;
	}
	@Override
	public String getDate() {
		return date;
	}
	@Override
	public void setStoreName(String storeName) {
		this.store_name = storeName;
	}
	@Override
	public String getStoreName() {
		return store_name;
	}

	@Override
	public void addPointer(IPassengerPointer pointer) {
		// Zeroing the totals makes the next getter call recompute them, including the newly added
		// point.
		mEnterCount = 0;
		mLeaveCount = 0;
		mPassCount = 0;
		list.add(pointer);
	}
	
	@Override
	public void addPointer(List<IPassengerPointer> _list) {
		mEnterCount = 0;
		mLeaveCount = 0;
		mPassCount = 0;
		list.clear();
		// When _list is null the list was just cleared, so adding it to itself adds nothing and
		// the record ends up with no points.
		list.addAll(_list == null ? list : _list);
	}
	
	@Override
	public List<IPassengerPointer> getPointer() {
		return list;
	}
	
	@Override
	public void cleanPointer() {
		list.clear();
		mEnterCount = 0;
		mLeaveCount = 0;
		mPassCount = 0;
	}

	@Override
	public IPassenger setColorIndex(int colorIndex) {
		this.color_index = colorIndex;
		return this;
	}
	
	@Override
	public int getColorIndex() {
		return color_index;
	}


	@Override
	public int getEnterCount() {
		// Zero stands for "not yet computed", so this check cannot tell a real zero total from a
		// stale one.
		if(mEnterCount == 0){
			calculateCount();
		}
		return mEnterCount;
	}


	@Override
	public int getLeaveCount() {
		if(mLeaveCount == 0){
			calculateCount();
		}
		return mLeaveCount;
	}


	@Override
	public int getPassCount() {
		if(mPassCount == 0){
			calculateCount();
		}
		return mPassCount;
	}
	
	
	/**
	 * Resets and recomputes all three totals in one pass; for example, points with enter counts 3
	 * and 5 give an enter total of 8.
	 */
	private void calculateCount(){
		mEnterCount = 0;
		mLeaveCount = 0;
		mPassCount = 0;
		for (IPassengerPointer iPassengerPointer : list) {
			mEnterCount += iPassengerPointer.getEnterCount();
			mLeaveCount += iPassengerPointer.getLeaveCount();
			mPassCount += iPassengerPointer.getPassCount();
		}
	}
}
