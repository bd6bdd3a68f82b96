package com.dramerio.model.store.db.bean;

/**
 * A node of the store tree: a group, or a store ("1" as isStore), with its parent and children.
 */
public interface IStoreBranch {

    void setGroupId(String groupId);

    String getGroupId();

    void setParentId(String parentId);

    String getParentId();

    void setBranchCode(String branchCode);

    void setDepth(String depth);

    String getDepth();

    void setIsStore(String isStore);

    String getIsStore();

    void setCreateTime(String createTime);

    void setLastUpTime(String lastUpTime);

    void setStoreGroup(IStoreGroup group);

    void setStoreDetail(IStoreDetail detail);

    void setStoreCamera(IStoreCamera camera);

    void setIsCollect(boolean isCollect);

    void setParentBranch(IStoreBranch parent);

    void addListStore(IStoreBranch store);

    void addListGroup(IStoreBranch group);
}
