package com.dramerio.model.event.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A store as the event screens pass it around (the store chosen for a new event). Made from its id
 * and name; every other value is kept as set.
 */
public class CStoreList implements IStoreList {
    private String store_id;
    private String store_name;
    private String prov;
    private String store_code;
    private String city;
    private String area;
    private String shopowner;
    private String shopowner_phone;
    private String measure;
    private String address;
    private String store_phone;
    private String store_remarks;
    private String sort_letter;
    private String create_time;
    private String last_uptime;
    private String store_picture;
    private String last_savetime;
    private String flag;
    private String branch_code;
    private String user_id;
    private String user_name;
    private boolean is_collect;
    private final List<IStoreProperty> property_list = new ArrayList<IStoreProperty>();

    /**
     * Neither argument is checked, so either may be null.
     */
    public CStoreList(String id, String name) {
        this.store_id = id;
        this.store_name = name;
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

    @Override
    public void setProv(String prov) {
        this.prov = prov;
    }

    @Override
    public String getProv() {
        return prov;
    }

    @Override
    public void setStoreCode(String storeCode) {
        this.store_code = storeCode;
    }

    @Override
    public String getStoreCode() {
        return store_code;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public void setArea(String area) {
        this.area = area;
    }

    @Override
    public String getArea() {
        return area;
    }

    @Override
    public void setShopowner(String shopowner) {
        this.shopowner = shopowner;
    }

    @Override
    public String getShoppowner() {
        return shopowner;
    }

    @Override
    public void setShopownerPhone(String shopownerPhone) {
        this.shopowner_phone = shopownerPhone;
    }

    @Override
    public String getShoppownerPhone() {
        return shopowner_phone;
    }

    @Override
    public void setMeasure(String measure) {
        this.measure = measure;
    }

    @Override
    public String getMeasure() {
        return measure;
    }

    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public void setStorePhone(String storePhone) {
        this.store_phone = storePhone;
    }

    @Override
    public String getStorePhone() {
        return store_phone;
    }

    @Override
    public void setStoreRemarks(String storeRemarks) {
        this.store_remarks = storeRemarks;
    }

    @Override
    public String getStoreRemarks() {
        return store_remarks;
    }

    @Override
    public void setSortLetter(String sortLetter) {
        this.sort_letter = sortLetter;
    }

    @Override
    public String getSortLetter() {
        return sort_letter;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.create_time = createTime;
    }

    @Override
    public String getCreateTime() {
        return create_time;
    }

    @Override
    public void setLastupTime(String lastupTime) {
        this.last_uptime = lastupTime;
    }

    @Override
    public String getLastUpTime() {
        return last_uptime;
    }

    /** The first letter of the store's name in upper case, or "#" when it is not a letter. */
    @Override
    public String paserSortLetter() {
        if (store_name == null || store_name.trim().length() == 0) {
            return "#";
        }
        String first = store_name.trim().substring(0, 1).toUpperCase();
        return first.matches("[A-Z]") ? first : "#";
    }

    @Override
    public void setIsCollect(boolean isCollect) {
        this.is_collect = isCollect;
    }

    @Override
    public boolean getIsCollect() {
        return is_collect;
    }

    @Override
    public void setStorePicture(String storePicture) {
        this.store_picture = storePicture;
    }

    @Override
    public String getStorePicture() {
        return store_picture;
    }

    @Override
    public void setLast_savetime(String last_savetime) {
        this.last_savetime = last_savetime;
    }

    @Override
    public String getLast_savetime() {
        return last_savetime;
    }

    /** A null property is not added. */
    @Override
    public void addPropertyList(IStoreProperty property) {
        if (property != null) {
            property_list.add(property);
        }
    }

    @Override
    public List<IStoreProperty> getPropertyList() {
        return property_list;
    }

    @Override
    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public String getFlag() {
        return flag;
    }

    @Override
    public void setBranchCode(String branchCode) {
        this.branch_code = branchCode;
    }

    @Override
    public String getBranchCode() {
        return branch_code;
    }

    @Override
    public void setUserID(String userID) {
        this.user_id = userID;
    }

    @Override
    public String getUserID() {
        return user_id;
    }

    @Override
    public void setUserName(String userName) {
        this.user_name = userName;
    }

    @Override
    public String getUserName() {
        return user_name;
    }
}
