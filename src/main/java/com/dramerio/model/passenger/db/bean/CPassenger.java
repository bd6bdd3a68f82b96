/*
 * Holds one store's passenger-flow record for a date: its id, name, a display color index, and a
 * list of hourly pointer entries whose enter, leave and pass counts are summed on demand. The
 * three totals are cached in fields; addPointer and cleanPointer reset them to zero, and each
 * count getter recomputes all three when its own cached value is zero. A true total of zero is
 * therefore recounted on every call. Changes made directly to the list returned by getPointer do
 * not reset the cache.
 */
package com.dramerio.model.passenger.db.bean;

import java.util.ArrayList;
import java.util.List;

public class CPassenger implements IPassenger{
	
	private String store_id;
	private String date;
	private String store_name;
	private int color_index = 0;
	private List<IPassengerPointer> list;
	
	/**
	 * Cached sums over list; zero means "not yet computed" to the getters below.
	 */
	private int mEnterCount = 0;
	private int mLeaveCount = 0;
	private int mPassCount = 0;
	
	public CPassenger(){
		list = new ArrayList<IPassengerPointer>();
	}
	
	public CPassenger(int color_index){
		this.color_index = color_index;
		list = new ArrayList<IPassengerPointer>();
	}
	
	public CPassenger(int color_index,String store_id,String date){
		this.color_index = color_index;
		this.store_id = store_id;
		this.date = date;
		list = new ArrayList<IPassengerPointer>();
	}
	
	public CPassenger(String store_id,String store_name){
		this.store_id = store_id;
		this.store_name = store_name;
		list = new ArrayList<IPassengerPointer>();
	}

	@Override
	public void setStoreId(String storeId) {
		this.store_id = storeId;
	}

	@Override
	public String getStoreId() {
		return this.store_id;
	}

	@Override
	public void setDate(String dateStr10) {
		this.date = dateStr10;
	}

	@Override
	public String getDate() {
		return this.date;
	}

	@Override
	public void setStoreName(String storeName) {
		this.store_name = storeName;
	}

	@Override
	public String getStoreName() {
		return this.store_name;
	}

	@Override
	public void addPointer(IPassengerPointer pointer) {
		// The totals are invalidated before appending so the next getter recounts including the
		// new entry.
		mEnterCount = 0;
		mLeaveCount = 0;
		mPassCount = 0;
		this.list.add(pointer);
	}
	
	@Override
	public void addPointer(List<IPassengerPointer> _list) {
		mEnterCount = 0;
		mLeaveCount = 0;
		mPassCount = 0;
		// Replaces rather than appends; the list is cleared first, so a null argument adds the
		// now-empty list back and leaves it empty, and passing this record's own list also ends
		// with an empty list.
		this.list.clear();
		this.list.addAll(_list==null?this.list:_list);
	}

	@Override
	public List<IPassengerPointer> getPointer() {
		return this.list;
	}

	@Override
	public void cleanPointer() {
		this.list.clear();
		mEnterCount = 0;
		mLeaveCount = 0;
		mPassCount = 0;
	}

	@Override
	public IPassenger setColorIndex(int color_index) {
		this.color_index = color_index;
		return this;
	}

	@Override
	public int getColorIndex() {
		return this.color_index;
	}
	
	@Override
	public int getEnterCount() {
		if(mEnterCount==0)
			calculateCount();
		return mEnterCount;
	}

	@Override
	public int getLeaveCount() {
		if(mLeaveCount==0)
			calculateCount();
		return mLeaveCount;
	}

	@Override
	public int getPassCount() {
		if(mPassCount==0)
			calculateCount();
		return mPassCount;
	}
	
	/**
	 * Recomputes all three sums in one pass. For example, pointers with enter counts 3 and 5 give
	 * mEnterCount 8. An empty list leaves all three at zero.
	 */
	private void calculateCount(){
		mEnterCount = 0;
		mLeaveCount = 0;
		mPassCount = 0;
		for(IPassengerPointer pointer : list){
			this.mEnterCount += pointer.getEnterCount();
			this.mLeaveCount += pointer.getLeaveCount();
			this.mPassCount += pointer.getPassCount();
		}
	}

}
