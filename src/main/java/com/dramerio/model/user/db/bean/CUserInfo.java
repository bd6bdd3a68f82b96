/*
 * Holds a user's details as the server's JSON gives them. The default Gson used for the reply
 * fills the fields by their names, and each IUserInfo getter returns one field as it was read, or
 * null when the reply left it out.
 */
package com.dramerio.model.user.db.bean;

import com.dramerio.model.thridpart.module.bean.IUserInfo;

/**
 * A user's details as the server gives them.
 */
public class CUserInfo implements IUserInfo {

    /**
     * Gson reads each field from the JSON key of the same name, so renaming a field stops it being
     * filled.
     */
    private String user_id;
    private String b_auto_id;
    private String real_name;
    private String role_id;
    private String role_name;
    private String avatar;

    @Override
    public String getUserId() {
        return user_id;
    }

    @Override
    public String getBAutoId() {
        return b_auto_id;
    }

    @Override
    public String getRealName() {
        return real_name;
    }

    @Override
    public String getRoleID() {
        return role_id;
    }

    @Override
    public String getRoleName() {
        return role_name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
