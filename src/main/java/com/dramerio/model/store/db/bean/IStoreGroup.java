/*
 * Declares a store group whose id and name can be read and whose two times can only be set.
 */
package com.dramerio.model.store.db.bean;

/**
 * A group of stores.
 */
public interface IStoreGroup {

    void setGroupId(String groupId);

    String getGroupId();

    void setGroupName(String groupName);

    String getGroupName();

    void setCreateTime(String createTime);

    void setLastUpTime(String lastUpTime);
}
