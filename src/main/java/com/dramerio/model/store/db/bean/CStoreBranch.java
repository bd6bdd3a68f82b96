/*
 * Holds one node of the store tree as strings: its group id, parent id, branch code, depth,
 * whether it is a store, and its creation and update times. It also holds the group, detail and
 * camera objects linked to it, a collect flag, its parent node and two lists of child nodes.
 */
package com.dramerio.model.store.db.bean;

import java.util.ArrayList;
import java.util.List;

public class CStoreBranch implements IStoreBranch {

    private String mGroupId;
    private String mParentId;
    private String mBranchCode;
    private String mDepth;
    private String mIsStore;
    private String mCreateTime;
    private String mLastUpTime;
    private IStoreGroup mStoreGroup;
    private IStoreDetail mStoreDetail;
    private IStoreCamera mStoreCamera;
    private boolean mIsCollect;
    /**
     * The parent node is set apart from mParentId; setting one does not change the other.
     */
    private IStoreBranch mParentBranch;
    /**
     * Both child lists start empty and are final, so they are never null; the caller decides which
     * list a child goes into by calling addListStore or addListGroup.
     */
    private final List<IStoreBranch> mListStore = new ArrayList<IStoreBranch>();
    private final List<IStoreBranch> mListGroup = new ArrayList<IStoreBranch>();

    @Override
    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    @Override
    public String getGroupId() {
        return mGroupId;
    }

    @Override
    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    @Override
    public String getParentId() {
        return mParentId;
    }

    @Override
    public void setBranchCode(String branchCode) {
        mBranchCode = branchCode;
    }

    @Override
    public void setDepth(String depth) {
        mDepth = depth;
    }

    @Override
    public String getDepth() {
        return mDepth;
    }

    @Override
    public void setIsStore(String isStore) {
        mIsStore = isStore;
    }

    @Override
    public String getIsStore() {
        return mIsStore;
    }

    @Override
    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    @Override
    public void setLastUpTime(String lastUpTime) {
        mLastUpTime = lastUpTime;
    }

    @Override
    public void setStoreGroup(IStoreGroup group) {
        mStoreGroup = group;
    }

    @Override
    public void setStoreDetail(IStoreDetail detail) {
        mStoreDetail = detail;
    }

    @Override
    public void setStoreCamera(IStoreCamera camera) {
        mStoreCamera = camera;
    }

    @Override
    public void setIsCollect(boolean isCollect) {
        mIsCollect = isCollect;
    }

    @Override
    public void setParentBranch(IStoreBranch parent) {
        mParentBranch = parent;
    }

    /**
     * Appends with no check, so the same branch added twice appears twice.
     */
    @Override
    public void addListStore(IStoreBranch store) {
        mListStore.add(store);
    }

    @Override
    public void addListGroup(IStoreBranch group) {
        mListGroup.add(group);
    }
}
