/*
 * IStoreList that holds only a store ID and name. Every other setter ignores its argument, and
 * every other getter returns null, or false for getIsCollect.
 */
package com.dramerio.model.guard.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.List;

public class CStoreList implements IStoreList {

    /**
     * The only state the object holds; set by the constructor and changed only through setStoreId
     * and setStoreName.
     */
    private String store_id;
    private String store_name;

    public CStoreList(String id, String name) {
        store_id = id;
        store_name = name;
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
    public void setStoreName(String storeName) {
        this.store_name = storeName;
    }

    @Override
    public String getStoreName() {
        return store_name;
    }

    /**
     * From here on no member stores anything, so calling a setter and then its getter still
     * returns null.
     */
    @Override
    public void setProv(String prov) {

    }

    @Override
    public String getProv() {
        return null;
    }

    @Override
    public void setStoreCode(String stroeCode) {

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
    public void setCreateTime(String creatTime) {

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
     * Nothing is derived from store_name here; the result is null.
     */
    @Override
    public String paserSortLetter() {
        return null;
    }

    @Override
    public void setIsCollect(boolean isCollect) {

    }

    /**
     * Fixed at false whatever setIsCollect received.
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
    public void setLast_savetime(String last_savetime) {

    }

    @Override
    public String getLast_savetime() {
        return null;
    }

    /**
     * Added properties are dropped, and getPropertyList returns null rather than an empty list, so
     * callers must check for null before iterating.
     */
    @Override
    public void addPropertyList(IStoreProperty iStoreProperty) {

    }

    @Override
    public List<IStoreProperty> getPropertyList() {
        return null;
    }

    @Override
    public void setFlag(String mFlag) {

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
