/*
 * A minimal IStoreList entry that keeps only a store id and name. Every other property setter
 * discards its argument, and the matching getter returns null, or false for getIsCollect. Code
 * that needs province, city, address, times, sort letter or user details gets nulls from this type
 * and must handle them. The id and name pass through unchanged, including null, when the
 * no-argument or id-only constructor is used.
 */
package com.dramerio.model.passenger.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.List;

public class CStoreList implements IStoreList{
	
	/**
	 * The only state this class holds; no other setter writes to a field.
	 */
	private String store_id;
	private String store_name;
	
	public CStoreList(){}
	
	public CStoreList(String store_id){
		this.store_id = store_id;
	}
	
	public CStoreList(String store_id,String store_name){
		this.store_id = store_id;
		this.store_name = store_name;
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
	public void setStoreName(String storeName) {
		this.store_name = storeName;
	}

	@Override
	public String getStoreName() {
		return this.store_name;
	}

	/**
	 * From here on each setter ignores its value, so a later getter call never returns what was
	 * set.
	 */
	@Override
	public void setProv(String prov) {
	}

	@Override
	public String getProv() {
		return null;
	}

	@Override
	public void setStoreCode(String storeCode) {
	}

	@Override
	public String getStoreCode() {
		return null;
	}

	@Override
	public void setCity(String city) {
	}

	@Override
	public String getCity() {
		return null;
	}

	@Override
	public void setArea(String area) {
	}

	@Override
	public String getArea() {
		return null;
	}

	@Override
	public void setShopowner(String shopowner) {
	}

	@Override
	public String getShoppowner() {
		return null;
	}

	@Override
	public void setShopownerPhone(String shopownerPhone) {
	}

	@Override
	public String getShoppownerPhone() {
		return null;
	}

	@Override
	public void setMeasure(String measure) {
	}

	@Override
	public String getMeasure() {
		return null;
	}

	@Override
	public void setAddress(String address) {
	}

	@Override
	public String getAddress() {
		return null;
	}

	@Override
	public void setStorePhone(String storePhone) {
	}

	@Override
	public String getStorePhone() {
		return null;
	}

	@Override
	public void setStoreRemarks(String storeRemarks) {
	}

	@Override
	public String getStoreRemarks() {
		return null;
	}

	@Override
	public void setSortLetter(String sortLetter) {
	}

	@Override
	public String getSortLetter() {
		return null;
	}

	@Override
	public void setCreateTime(String createTime) {
	}

	@Override
	public String getCreateTime() {
		return null;
	}

	@Override
	public void setLastupTime(String lastUpTime) {
	}

	@Override
	public String getLastUpTime() {
		return null;
	}

	/**
	 * paserSortLetter computes nothing here and always yields null.
	 */
	@Override
	public String paserSortLetter() {
		return null;
	}

	@Override
	public void setIsCollect(boolean isCollect) {
	}

	/**
	 * Always false, whatever setIsCollect received.
	 */
	@Override
	public boolean getIsCollect() {
		return false;
	}

	@Override
	public void setStorePicture(String picture) {
	}

	@Override
	public String getStorePicture() {
		return null;
	}

	@Override
	public void setLast_savetime(String lastTime) {
	}

	@Override
	public String getLast_savetime() {
		return null;
	}

	/**
	 * The property is dropped and not stored anywhere.
	 */
	@Override
	public void addPropertyList(IStoreProperty iStoreProperty) {
	}

	/**
	 * Returns null rather than an empty list, so callers that iterate the result need a null
	 * check.
	 */
	@Override
	public List<IStoreProperty> getPropertyList() {
		return null;
	}

	@Override
	public void setFlag(String flag) {
	}

	@Override
	public String getFlag() {
		return null;
	}

	@Override
	public void setBranchCode(String branchCode) {
	}

	@Override
	public String getBranchCode() {
		return null;
	}

	@Override
	public void setUserID(String userID) {
	}

	@Override
	public String getUserID() {
		return null;
	}

	@Override
	public void setUserName(String userName) {
	}

	@Override
	public String getUserName() {
		return null;
	}

}
