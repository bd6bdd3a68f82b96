/*
 * Holds one store group. Its id and name can be read, while its creation and last update times can
 * only be set.
 */
package com.dramerio.model.store.db.bean;

public class CStoreGroup implements IStoreGroup {

    private String mGroupId;
    private String mGroupName;
    /**
     * The two time fields keep the strings they are given; nothing here parses or compares them.
     */
    private String mCreateTime;
    private String mLastUpTime;

    @Override
    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    @Override
    public String getGroupId() {
        return mGroupId;
    }

    @Override
    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    @Override
    public String getGroupName() {
        return mGroupName;
    }

    @Override
    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    @Override
    public void setLastUpTime(String lastUpTime) {
        mLastUpTime = lastUpTime;
    }
}
