package com.dramerio.model.event.db.bean;

/**
 * A user who can receive an event, with the user's role.
 */
public interface IEventRoleList {

    void setUserID(String userID);

    String getUserID();

    void setRealName(String realName);

    String getRealName();

    void setMobile(String mobile);

    String getMobile();

    void setRoleAutoID(String roleAutoID);

    String getRoleAutoID();

    void setRolesName(String rolesName);

    String getRolesName();

    String getRoleInfo();

    boolean isLoaginUser();
}
