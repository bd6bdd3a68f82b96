/*
 * Converts lists of store beans parsed from HTTP responses into database bean objects (CStoreList,
 * CStoreBranch and the like) exposed through their interfaces, then links the converted objects
 * together. Each convert method builds one new object per input entry, copies fields one by one
 * and keeps input order. The two resetStoreBranch overloads attach groups, details, cameras and
 * collect flags to branches and assemble branches into a parent/child tree under a given root.
 * createStoreChannel joins channels to devices and to property names. The linking methods iterate
 * their lists directly, while the convert methods return null rather than an empty list for empty
 * input.
 */
package com.dramerio.model.util;

import com.dramerio.model.store.db.bean.CStoreArea;
import com.dramerio.model.store.db.bean.CStoreBranch;
import com.dramerio.model.store.db.bean.CStoreCamera;
import com.dramerio.model.store.db.bean.CStoreChannel;
import com.dramerio.model.store.db.bean.CStoreCollect;
import com.dramerio.model.store.db.bean.CStoreDetail;
import com.dramerio.model.store.db.bean.CStoreDevice;
import com.dramerio.model.store.db.bean.CStoreGroup;
import com.dramerio.model.store.db.bean.CStoreList;
import com.dramerio.model.store.db.bean.CStoreProperty;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.store.db.bean.IStoreBranch;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreChannel;
import com.dramerio.model.store.db.bean.IStoreCollect;
import com.dramerio.model.store.db.bean.IStoreDetail;
import com.dramerio.model.store.db.bean.IStoreDevice;
import com.dramerio.model.store.db.bean.IStoreGroup;
import com.dramerio.model.store.http.bean.StoreAreaEntity;
import com.dramerio.model.store.http.bean.StoreBranchEntity;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.http.bean.StoreChannelEntity;
import com.dramerio.model.store.http.bean.StoreCollectEntity;
import com.dramerio.model.store.http.bean.StoreDetailEntity;
import com.dramerio.model.store.http.bean.StoreDeviceEntity;
import com.dramerio.model.store.http.bean.StoreGroupEntity;
import com.dramerio.model.store.http.bean.StoreListEntity;
import com.dramerio.model.store.http.bean.StorePictureEntity;
import com.dramerio.model.store.http.bean.StorePropertyEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Has no fields; every method works only on its arguments and on the objects inside them, so
 * results depend on nothing kept between calls.
 */
public class StoreDataUtils {
    /**
     * Treats null and size zero alike; every convert method uses it to return null instead of an
     * empty list.
     */
    private boolean isListEmpty(List<?> list){
        if (list == null || list.size() == 0)
            return true;
        else
            return false;
    }

    /**
     * Returns null for a null or empty input, otherwise a new ArrayList with one CStoreList per
     * entry in the same order; the picture value is copied straight from each entry.
     */
    public List<IStoreList> convertStoreLists(List<StoreListEntity.StoreList> lists){
        List<IStoreList> newList = null;
        if(isListEmpty(lists)){
            return null;
        }else {
            newList = new ArrayList<>();
            // The variable is reused, but a fresh CStoreList is created on every pass, so list
            // elements never share one object.
            IStoreList iStoreList = null;
            for (StoreListEntity.StoreList item: lists) {
                iStoreList = new CStoreList();
                iStoreList.setStoreId(item.getStore_id());
                iStoreList.setStoreName(item.getStore_name());
                iStoreList.setCreateTime(item.getCreate_time());
                iStoreList.setLastupTime(item.getLast_uptime());
                iStoreList.setAddress(item.getAddr());
                iStoreList.setArea(item.getArea());
                iStoreList.setProv(item.getProv());
                iStoreList.setCity(item.getCity());
                iStoreList.setShopowner(item.getShopowner());
                iStoreList.setShopownerPhone(item.getShopowner_phone());
                iStoreList.setStoreCode(item.getStore_code());
                iStoreList.setStorePhone(item.getStore_phone());
                iStoreList.setStoreRemarks(item.getStore_remarks());
                iStoreList.setMeasure(item.getMeasure());
                iStoreList.setStorePicture(item.getStore_picture());
                newList.add(iStoreList);
            }
        }

        return newList;
    }

    /**
     * Same mapping as the one-argument version, except that the picture comes from a separate
     * picture list matched by store id.
     */
    public List<IStoreList> convertStoreLists(List<StoreListEntity.StoreList> lists, List<StorePictureEntity.StorePicture> listPicture){
        List<IStoreList> newList = null;
        if(isListEmpty(lists)){
            return null;
        }else {
            newList = new ArrayList<>();
            IStoreList iStoreList = null;
            for (StoreListEntity.StoreList item: lists) {
                iStoreList = new CStoreList();
                iStoreList.setStoreId(item.getStore_id());
                iStoreList.setStoreName(item.getStore_name());
                iStoreList.setCreateTime(item.getCreate_time());
                iStoreList.setLastupTime(item.getLast_uptime());
                iStoreList.setAddress(item.getAddr());
                iStoreList.setArea(item.getArea());
                iStoreList.setProv(item.getProv());
                iStoreList.setCity(item.getCity());
                iStoreList.setShopowner(item.getShopowner());
                iStoreList.setShopownerPhone(item.getShopowner_phone());
                iStoreList.setStoreCode(item.getStore_code());
                iStoreList.setStorePhone(item.getStore_phone());
                iStoreList.setStoreRemarks(item.getStore_remarks());
                iStoreList.setMeasure(item.getMeasure());
                // Gets the first picture of the first picture entry whose store id matches, or
                // null when nothing matches or the lookup throws.
                iStoreList.setStorePicture(getStorePictureByID(item.getStore_id(),listPicture));
                newList.add(iStoreList);
            }
        }

        return newList;
    }

    /**
     * Linear search; the first matching entry ends it. Any exception (a null list, a null store id
     * in an entry, a null or empty pic_list) is caught, printed and turned into null, and it also
     * stops the search, so later entries are not checked. Example: entries [{"7",
     * ["a.jpg","b.jpg"]}] give "a.jpg" for "7" and null for "8".
     */
    private String getStorePictureByID(String storeID, List<StorePictureEntity.StorePicture> list){
        try{
            for (StorePictureEntity.StorePicture item: list) {
                // Compared as item id against the argument, so a null storeID never matches but a
                // null item id throws and ends the search.
                if(item.getStore_id().equals(storeID)){
                    return item.getPic_list()[0];
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * store_detailed_addr is stored as the detail's address; the store id copied here is what
     * resetStoreBranch later matches against a branch's group id.
     */
    public List<IStoreDetail> convertStoreDetails(List<StoreDetailEntity.StoreDetail> lists){
        List<IStoreDetail> newList = null;
        if(isListEmpty(lists)){
            return null;
        }else {
            newList = new ArrayList<>();
            IStoreDetail iStoreDetail = null;
            for (StoreDetailEntity.StoreDetail item: lists) {
                iStoreDetail = new CStoreDetail();
                iStoreDetail.setStoreId(item.getStore_id());
                iStoreDetail.setStorePhone(item.getStore_phone());
                iStoreDetail.setStoreAddr(item.getStore_detailed_addr());
                iStoreDetail.setStoreRemarks(item.getStore_remarks());
                iStoreDetail.setLastupTime(item.getLast_uptime());
                iStoreDetail.setProv(item.getProv());
                iStoreDetail.setCity(item.getCity());
                iStoreDetail.setArea(item.getArea());
                newList.add(iStoreDetail);
            }
        }

        return newList;
    }

    /**
     * Only the store id is carried over; it is the key resetStoreBranch uses to attach a camera to
     * a branch.
     */
    public List<IStoreCamera> convertStoreCameras(List<StoreCameraEntity.StoreCamera> lists){
        List<IStoreCamera> newList = null;
        if(isListEmpty(lists)){
            return null;
        }else {
            newList = new ArrayList<>();
            IStoreCamera iStoreCamera = null;
            for (StoreCameraEntity.StoreCamera item: lists) {
                iStoreCamera = new CStoreCamera();
                iStoreCamera.setStoreId(item.getStore_id());
                newList.add(iStoreCamera);
            }
        }

        return newList;
    }

    /**
     * Copies the ids, depth and is_store flag that resetStoreBranch needs to build the branch
     * tree.
     */
    public List<IStoreBranch> convertStoreBranchs(List<StoreBranchEntity.StoreBranch> lists){
        List<IStoreBranch> newList = null;
        if(isListEmpty(lists)){
            return null;
        }else {
            newList = new ArrayList<>();
            IStoreBranch iStoreBranch = null;
            for (StoreBranchEntity.StoreBranch item: lists) {
                iStoreBranch = new CStoreBranch();
                iStoreBranch.setGroupId(item.getGroup_id());
                iStoreBranch.setParentId(item.getParent_id());
                iStoreBranch.setBranchCode(item.getBranch_code());
                // Depth stays a string here; the tree-building overload parses it as an integer,
                // so it must hold a number.
                iStoreBranch.setDepth(item.getDepth());
                iStoreBranch.setIsStore(item.getIs_store());
                iStoreBranch.setCreateTime(item.getCreate_time());
                iStoreBranch.setLastUpTime(item.getLast_uptime());
                newList.add(iStoreBranch);
            }
        }

        return newList;
    }

    /**
     * Group id is the key that the five-list resetStoreBranch matches against each branch's group
     * id.
     */
    public List<IStoreGroup> convertStoreGroups(List<StoreGroupEntity.StoreGroup> lists){
        List<IStoreGroup> newList = null;
        if(isListEmpty(lists)){
            return null;
        }else {
            newList = new ArrayList<>();
            IStoreGroup iStoreGroup = null;
            for (StoreGroupEntity.StoreGroup item: lists) {
                iStoreGroup = new CStoreGroup();
                iStoreGroup.setGroupId(item.getGroup_id());
                iStoreGroup.setGroupName(item.getGroup_name());
                iStoreGroup.setCreateTime(item.getCreate_time());
                iStoreGroup.setLastUpTime(item.getLast_uptime());
                newList.add(iStoreGroup);
            }
        }

        return newList;
    }

    /**
     * Device auto id is the key createStoreChannel uses to give channels their store id.
     */
    public List<IStoreDevice> convertStoreDevices(List<StoreDeviceEntity.StoreDevice> lists){
        List<IStoreDevice> newList = null;
        if(isListEmpty(lists)){
            return null;
        }else {
            newList = new ArrayList<>();
            IStoreDevice iStoreDevice = null;
            for (StoreDeviceEntity.StoreDevice item: lists) {
                iStoreDevice = new CStoreDevice();
                iStoreDevice.setDeviceAutoId(item.getDevice_auto_id());
                iStoreDevice.setStoreId(item.getStore_id());
                iStoreDevice.setLastUpTime(item.getLast_uptime());
                newList.add(iStoreDevice);
            }
        }

        return newList;
    }

    /**
     * Store id and property name are left unset here; createStoreChannel fills them in.
     */
    public List<IStoreChannel> convertStoreChannels(List<StoreChannelEntity.StoreChannel> lists){
        List<IStoreChannel> newList = null;
        if(isListEmpty(lists)){
            return null;
        }else {
            newList = new ArrayList<>();
            IStoreChannel iStoreChannel = null;
            for (StoreChannelEntity.StoreChannel item: lists) {
                iStoreChannel = new CStoreChannel();
                iStoreChannel.setDeviceAutoId(item.getDevice_auto_id());
                iStoreChannel.setPropertyId(item.getProperty_id());
                iStoreChannel.setUpLoadRate(item.getUpload_rate());
                iStoreChannel.setLastUpTime(item.getLast_uptime());
                newList.add(iStoreChannel);
            }
        }

        return newList;
    }

    /**
     * Property ids and names appear meant to feed the property map passed to createStoreChannel.
     */
    public List<IStoreProperty> convertStoreProperties(List<StorePropertyEntity.StoreProperty> lists){
        List<IStoreProperty> newList = null;
        if(isListEmpty(lists)){
            return null;
        }else {
            newList = new ArrayList<>();
            IStoreProperty iStoreProperty = null;
            for (StorePropertyEntity.StoreProperty item: lists) {
                iStoreProperty = new CStoreProperty();
                iStoreProperty.setPropertyId(item.getProperty_id());
                iStoreProperty.setPropertyName(item.getProperty_name());
                iStoreProperty.setLastUpTime(item.getLast_uptime());
                newList.add(iStoreProperty);
            }
        }

        return newList;
    }

    /**
     * Any entry present marks its store as collected in resetStoreBranch; only the store id and
     * create time are kept.
     */
    public List<IStoreCollect> convertStoreCollects(List<StoreCollectEntity.StoreCollect> lists){
        List<IStoreCollect> newList = null;
        if(isListEmpty(lists)){
            return null;
        }else {
            newList = new ArrayList<>();
            IStoreCollect iStoreCollect = null;
            for (StoreCollectEntity.StoreCollect item: lists) {
                iStoreCollect = new CStoreCollect();
                iStoreCollect.setStoreId(item.getStore_id());
                iStoreCollect.setCreateTime(item.getCreate_time());
                newList.add(iStoreCollect);
            }
        }

        return newList;
    }

    /**
     * Areas are converted only; nothing here links parent and child areas.
     */
    public List<IStoreArea> convertStoreArea(List<StoreAreaEntity.StoreArea> lists){
        List<IStoreArea> newList = null;
        if(isListEmpty(lists)){
            return null;
        }else {
            newList = new ArrayList<>();
            IStoreArea iStoreArea = null;
            for (StoreAreaEntity.StoreArea item: lists) {
                iStoreArea = new CStoreArea();
                iStoreArea.setAreaId(item.getArea_id());
                iStoreArea.setParentAreaId(item.getParent_area_id());
                iStoreArea.setAreaName(item.getArea_name());
                iStoreArea.setLevel(item.getLevel());
                iStoreArea.setLastUpTime(item.getLast_uptime());
                newList.add(iStoreArea);
            }
        }

        return newList;
    }


    /**
     * Mutates each branch in place. For each of the four lists it takes the first entry whose id
     * equals the branch's group id, so the group id also serves as the store id for details,
     * cameras and collects. Cost is branches times the sum of the list sizes.
     */
    public void resetStoreBranch(List<IStoreBranch> listBranch,
                                 List<IStoreGroup> listGroup,
                                 List<IStoreDetail> listDetail,
                                 List<IStoreCamera> listCamera,
                                 List<IStoreCollect> listCollect){
        for (IStoreBranch tempBranch: listBranch){
            for (IStoreGroup tempGroup: listGroup){
                // A branch with a null group id throws here, since equals is called on it.
                if(tempBranch.getGroupId().equals(tempGroup.getGroupId())){
                    tempBranch.setStoreGroup(tempGroup);
                    // Stopping at the first match means a later duplicate id is ignored.
                    break;
                }
            }
            for (IStoreDetail tempDetail: listDetail){
                if(tempBranch.getGroupId().equals(tempDetail.getStoreId())){
                    tempBranch.setStoreDetail(tempDetail);
                    break;
                }
            }
            for (IStoreCamera tempCamera: listCamera){
                if(tempBranch.getGroupId().equals(tempCamera.getStoreId())){
                    tempBranch.setStoreCamera(tempCamera);
                    break;
                }
            }
            for (IStoreCollect tempCollect: listCollect){
                if(tempBranch.getGroupId().equals(tempCollect.getStoreId())){
                    // Only ever sets true; a branch with no collect entry keeps whatever flag it
                    // already had.
                    tempBranch.setIsCollect(true);
                    break;
                }
            }
        }
    }

    // Links each branch to its parent and children one depth level apart; branches at the depth
    // of the last list entry are attached to the given root.
    public IStoreBranch resetStoreBranch(List<IStoreBranch> listBranch, IStoreBranch iStoreBranch_root){
        // Hold each branch's depth string for the current outer and inner pass.
        String depth_out;
        String depth_in;
        // The root level is the depth of the last list element, so list order decides which
        // branches hang from the root; an empty list makes get(-1) throw.
        String depth_min = listBranch.get(listBranch.size()-1).getDepth();

        // Every ordered pair, including a branch with itself, is visited once, so O(n²). A
        // parent/child pair A (depth 3) and B (depth 2) is seen twice: outer A sets A's parent to
        // B, and outer B adds A to B's children, so each side of the link is set exactly once.
        for (IStoreBranch iStoreBranch_out : listBranch) {
            depth_out = iStoreBranch_out.getDepth();
            for(IStoreBranch iStoreBranch_in : listBranch){
                depth_in = iStoreBranch_in.getDepth();
                // Depths are strings holding level numbers and are compared as numbers. Only
                // branches exactly one level apart are linked, so "10" vs "9" is linked but
                // "4" vs "2" is not. Equal depths are never linked.
                int depth_diff = Integer.parseInt(depth_out) - Integer.parseInt(depth_in);
                if(depth_diff == 1){
                    // Child side: its parent id must equal the shallower branch's group id.
                    if(iStoreBranch_out.getParentId().equals(iStoreBranch_in.getGroupId())){
                        iStoreBranch_out.setParentBranch(iStoreBranch_in);
                    }
                }else if(depth_diff == -1){
                    if(iStoreBranch_in.getParentId().equals(iStoreBranch_out.getGroupId())){
                        // Only the string "1" counts as a store; any other value, null included,
                        // files the child under groups.
                        if("1".equals(iStoreBranch_in.getIsStore())){
                            iStoreBranch_out.addListStore(iStoreBranch_in);
                        }else {
                            iStoreBranch_out.addListGroup(iStoreBranch_in);
                        }
                    }
                }
            }
            // Compared as strings, not numbers, so "02" would not equal "2" here even though the
            // depth check above treats them as one level.
            if(depth_out.equals(depth_min)){
                // Runs after the inner loop, so for root-level branches the root replaces any
                // parent set above.
                iStoreBranch_out.setParentBranch(iStoreBranch_root);
                if("1".equals(iStoreBranch_out.getIsStore())){
                    iStoreBranch_root.addListStore(iStoreBranch_out);
                }else {
                    iStoreBranch_root.addListGroup(iStoreBranch_out);
                }
            }
        }

        // Returns the same root object passed in, now holding the top-level branches.
        return iStoreBranch_root;
    }

    /**
     * Mutates each channel in place and returns only channels whose device auto id matches a
     * device; unmatched channels are left out. Each matching device adds the channel once more, so
     * two devices with one auto id put the same object in twice, the second device's store id
     * winning.
     */
    public List<IStoreChannel> createStoreChannel(List<IStoreDevice> listDevice, List<IStoreChannel> listChannel, Map<String, String> mapProperty){
        List<IStoreChannel> newList = new ArrayList<>();
        for (IStoreChannel tempChannel: listChannel){
            for (IStoreDevice tempDevice : listDevice){
                if(tempChannel.getDeviceAutoId().equals(tempDevice.getDeviceAutoId())){
                    tempChannel.setStoreId(tempDevice.getStoreId());
                    // Looks up the channel's property id in the map; a missing key yields null
                    // from Map.get.
                    tempChannel.setPropertyName(mapProperty.get(tempChannel.getPropretyId()));
                    newList.add(tempChannel);
                }
            }
        }

        // New list, but it holds the same channel objects as the input.
        return newList;
    }

}
