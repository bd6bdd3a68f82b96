package com.dramerio.model.thridpart.module.bean;

/**
 * One user in a list of people to choose from: id, name and role.
 */
public interface IUserList {

    String getUserID();

    String getRealName();

    String getRoleID();
}
