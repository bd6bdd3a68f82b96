package com.dramerio.model.thridpart.module.bean;

/**
 * The signed-in user's details.
 */
public interface IUserInfo {

    String getUserId();

    /** The user's numeric record id on the server, as text. */
    String getBAutoId();

    String getRealName();

    String getRoleID();

    String getRoleName();

    /** The address of the user's picture. */
    String getAvatar();
}
