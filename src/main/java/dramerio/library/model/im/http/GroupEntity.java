package dramerio.library.model.im.http;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of Tencent's create_group: {"ActionStatus": "OK" or "FAIL", "ErrorCode" (0 when OK),
 * "ErrorInfo", "GroupId"}. Tencent's replies carry no code/msg, so this is not a BaseEntity.
 */
public class GroupEntity {

    @SerializedName("ActionStatus")
    private String actionStatus;
    @SerializedName("ErrorCode")
    private int errorCode;
    @SerializedName("ErrorInfo")
    private String errorInfo;
    @SerializedName("GroupId")
    private String groupId;

    /** True when the group was made. */
    public boolean isOk() {
        return "OK".equals(actionStatus) && errorCode == 0;
    }

    public String getActionStatus() {
        return actionStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** The new group's id; null when refused. */
    public String getGroupId() {
        return groupId;
    }
}
