/*
 * Carries one store as a plain mutable bean, set and read through IStoreList2. Every scalar is a
 * String except the favourite flag, which is a boolean. Two lists hang off it: properties,
 * appended one at a time to a list created with the object, and channels, replaced as a whole by a
 * copy. The sort letter exists twice, as a stored field and as a value paserSortLetter derives;
 * the object does not link the two, so callers decide which to keep.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A store with every field the server gives, its favourite flag, its properties and, on the store
 * tab, its channels.
 */
public class CStoreList implements IStoreList2 {

    private String mStoreId;
    private String mStoreName;
    private String mProv;
    private String mStoreCode;
    private String mCity;
    private String mArea;
    private String mShopowner;
    private String mShopownerPhone;
    private String mMeasure;
    private String mAddress;
    private String mStorePhone;
    private String mStoreRemarks;
    /**
     * Holds only what setSortLetter stores; paserSortLetter works its letter out from mStoreName
     * and does not write it here.
     */
    private String mSortLetter;
    private String mCreateTime;
    private String mLastUpTime;
    /**
     * False until setIsCollect is called, because a boolean field starts as false.
     */
    private boolean mIsCollect;
    private String mStorePicture;
    private String mFlag;
    private String mBranchCode;
    private String mUserID;
    private String mUserName;
    private String mLastSavetime;
    /**
     * Created with the object and final, so getPropertyList never returns null; the list starts
     * empty.
     */
    private final List<IStoreProperty> mPropertyList = new ArrayList<IStoreProperty>();
    /**
     * Null until setChannelList is called with a non-null list, so callers of getChannelList must
     * allow for null.
     */
    private List<IStoreChannel> mChannelList;

    @Override
    public void setStoreId(String storeId) {
        mStoreId = storeId;
    }

    @Override
    public String getStoreId() {
        return mStoreId;
    }

    @Override
    public void setStoreName(String storeName) {
        mStoreName = storeName;
    }

    @Override
    public String getStoreName() {
        return mStoreName;
    }

    @Override
    public void setProv(String prov) {
        mProv = prov;
    }

    @Override
    public String getProv() {
        return mProv;
    }

    @Override
    public void setStoreCode(String storeCode) {
        mStoreCode = storeCode;
    }

    @Override
    public String getStoreCode() {
        return mStoreCode;
    }

    @Override
    public void setCity(String city) {
        mCity = city;
    }

    @Override
    public String getCity() {
        return mCity;
    }

    @Override
    public void setArea(String area) {
        mArea = area;
    }

    @Override
    public String getArea() {
        return mArea;
    }

    @Override
    public void setShopowner(String shopowner) {
        mShopowner = shopowner;
    }

    /**
     * Spelled getShoppowner with a double p, as its interface declares it; it returns the value
     * given to setShopowner.
     */
    @Override
    public String getShoppowner() {
        return mShopowner;
    }

    @Override
    public void setShopownerPhone(String shopownerPhone) {
        mShopownerPhone = shopownerPhone;
    }

    @Override
    public String getShoppownerPhone() {
        return mShopownerPhone;
    }

    @Override
    public void setMeasure(String measure) {
        mMeasure = measure;
    }

    @Override
    public String getMeasure() {
        return mMeasure;
    }

    @Override
    public void setAddress(String address) {
        mAddress = address;
    }

    @Override
    public String getAddress() {
        return mAddress;
    }

    @Override
    public void setStorePhone(String storePhone) {
        mStorePhone = storePhone;
    }

    @Override
    public String getStorePhone() {
        return mStorePhone;
    }

    @Override
    public void setStoreRemarks(String storeRemarks) {
        mStoreRemarks = storeRemarks;
    }

    @Override
    public String getStoreRemarks() {
        return mStoreRemarks;
    }

    @Override
    public void setSortLetter(String sortLetter) {
        mSortLetter = sortLetter;
    }

    @Override
    public String getSortLetter() {
        return mSortLetter;
    }

    @Override
    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    @Override
    public String getCreateTime() {
        return mCreateTime;
    }

    /**
     * Writes the same field that getLastUpTime reads, though the two names are capitalised
     * differently.
     */
    @Override
    public void setLastupTime(String lastUpTime) {
        mLastUpTime = lastUpTime;
    }

    @Override
    public String getLastUpTime() {
        return mLastUpTime;
    }

    @Override
    public void setIsCollect(boolean isCollect) {
        mIsCollect = isCollect;
    }

    @Override
    public boolean getIsCollect() {
        return mIsCollect;
    }

    @Override
    public void setStorePicture(String picture) {
        mStorePicture = picture;
    }

    @Override
    public String getStorePicture() {
        return mStorePicture;
    }

    @Override
    public void setFlag(String flag) {
        mFlag = flag;
    }

    @Override
    public String getFlag() {
        return mFlag;
    }

    @Override
    public void setBranchCode(String branchCode) {
        mBranchCode = branchCode;
    }

    @Override
    public String getBranchCode() {
        return mBranchCode;
    }

    @Override
    public void setUserID(String userID) {
        mUserID = userID;
    }

    @Override
    public String getUserID() {
        return mUserID;
    }

    @Override
    public void setUserName(String userName) {
        mUserName = userName;
    }

    @Override
    public String getUserName() {
        return mUserName;
    }

    /**
     * The interface declares these underscore names; the value is stored in mLastSavetime.
     */
    @Override
    public void setLast_savetime(String lastSavetime) {
        mLastSavetime = lastSavetime;
    }

    @Override
    public String getLast_savetime() {
        return mLastSavetime;
    }

    /** The letter the store is listed under: its name's first letter, A to Z, else "#". */
    @Override
    public String paserSortLetter() {
        // A null name is treated as empty. Trimming drops leading spaces and upper-casing folds a
        // lower-case first letter, so " apple" becomes "APPLE".
        String name = mStoreName == null ? "" : mStoreName.trim().toUpperCase();
        // Only A to Z qualify: "APPLE" gives "A", while "9 Shops", an empty name, or a name
        // starting with a non-Latin letter gives "#".
        return name.length() > 0 && name.charAt(0) >= 'A' && name.charAt(0) <= 'Z' ? name.substring(0, 1) : "#";
    }

    @Override
    public void addPropertyList(IStoreProperty property) {
        // Appends without checking for null or duplicates, so adding the same property twice lists
        // it twice.
        mPropertyList.add(property);
    }

    @Override
    public List<IStoreProperty> getPropertyList() {
        // Returns the internal list itself, so changes made through it change this store's
        // properties.
        return mPropertyList;
    }

    @Override
    public List<IStoreChannel> getChannelList() {
        // Returns the stored copy directly. Changes to it show in this object, but not in the list
        // that was passed to setChannelList.
        return mChannelList;
    }

    @Override
    public void setChannelList(List<IStoreChannel> channelList) {
        // Copying keeps later changes to the caller's list out of this store; passing null clears
        // the channels instead of storing an empty list.
        mChannelList = channelList == null ? null : new ArrayList<IStoreChannel>(channelList);
    }
}
