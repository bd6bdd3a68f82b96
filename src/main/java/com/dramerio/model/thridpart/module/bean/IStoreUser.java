package com.dramerio.model.thridpart.module.bean;

import java.util.List;

/**
 * One role of a store's staff, with the users in it.
 */
public interface IStoreUser {

    void setRoleID(String roleID);

    String getRoleID();

    void setRoleName(String roleName);

    String getRoleName();

    void addUserList(IUserList user);

    List<IUserList> getUserList();
}
