/*
 * Minimal IStoreList implementation that keeps only a store id and a store name. Every other
 * setter discards its argument. Every other getter returns null, and getIsCollect returns false.
 * Code that takes an IStoreList from this class can therefore rely only on getStoreId and
 * getStoreName.
 */
package com.dramerio.model.traffic.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.List;

public class CStoreList implements IStoreList{

	private String store_id;
	private String store_name;
	
	public CStoreList(){}
	
	public CStoreList(String storeID){
		this.store_id = storeID;
	}
	
	public CStoreList(String storeID, String storeName){
		this.store_id = storeID;
		this.store_name = storeName;
	}
	
	@Override
	public void setStoreId(String storeID) {
		store_id = storeID;
	}

	@Override
	public String getStoreId() {
		return store_id;
	}

	@Override
	public void setStoreName(String storeName) {
		store_name = storeName;
	}

	@Override
	public String getStoreName() {
		return store_name;
	}

	/**
	 * From here on, setters are no-ops, so a value set on this class cannot be read back.
	 */
	@Override
	public void setProv(String prov) {
	}

	@Override
	public String getProv() {
		return null;
	}

	@Override
	public void setStoreCode(String storecode) {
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
	public void setShopownerPhone(String shopownerphone) {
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
	public void setSortLetter(String letter) {
	}

	@Override
	public String getSortLetter() {
		return null;
	}

	@Override
	public void setCreateTime(String time) {
	}

	@Override
	public String getCreateTime() {
		return null;
	}

	@Override
	public void setLastupTime(String time) {
	}

	@Override
	public String getLastUpTime() {
		return null;
	}

	/**
	 * Returns null rather than deriving a letter from the store name.
	 */
	@Override
	public String paserSortLetter() {
		return null;
	}

	@Override
	public void setIsCollect(boolean isCollect) {
	}

	/**
	 * Always false, whatever was passed to setIsCollect.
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
	public void setLast_savetime(String time) {
	}

	@Override
	public String getLast_savetime() {
		return null;
	}

	/**
	 * The property is dropped, so getPropertyList still returns null afterwards.
	 */
	@Override
	public void addPropertyList(IStoreProperty property) {
	}

	/**
	 * Returns null, not an empty list, so callers that iterate the result must check for null
	 * first.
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
	public void setBranchCode(String code) {
	}

	@Override
	public String getBranchCode() {
		return null;
	}

	/**
	 * The user id and user name are discarded like the other unsupported fields, and their getters
	 * return null.
	 */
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
