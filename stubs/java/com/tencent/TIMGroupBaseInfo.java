/* Stand-in for Tencent's IM SDK (TIM): one group of the logged-in user's group list. */
package com.tencent;

/**
 * A group's id, name and type ("Public", "Private", "ChatRoom").
 */
public class TIMGroupBaseInfo {

    private final String groupId;
    private final String groupName;
    private final String groupType;

    public TIMGroupBaseInfo(String groupId, String groupName, String groupType) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }
}
