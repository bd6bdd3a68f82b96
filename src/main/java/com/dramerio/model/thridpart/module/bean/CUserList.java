package com.dramerio.model.thridpart.module.bean;

/**
 * A user to choose, by id and real name; the role is set when it is known.
 */
public class CUserList implements IUserList {

    private String user_id;
    private String real_name;
    private String role_id;

    public CUserList(String userID, String realName) {
        this.user_id = userID;
        this.real_name = realName;
    }

    @Override
    public String getUserID() {
        return user_id;
    }

    @Override
    public String getRealName() {
        return real_name;
    }

    @Override
    public String getRoleID() {
        return role_id;
    }

    public void setRoleID(String roleID) {
        this.role_id = roleID;
    }
}
