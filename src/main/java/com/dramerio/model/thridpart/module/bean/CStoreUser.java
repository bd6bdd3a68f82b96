/*
 * Holds one store role, its id and name, and the users added to it, in the order addUserList
 * appends them.
 */
package com.dramerio.model.thridpart.module.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A role and its users, in the order they were added.
 */
public class CStoreUser implements IStoreUser {

    private String role_id;
    private String role_name;
    /**
     * Starts empty, never null, and keeps duplicate and null users just as they are added.
     */
    private final List<IUserList> user_list = new ArrayList<IUserList>();

    @Override
    public void setRoleID(String roleID) {
        this.role_id = roleID;
    }

    @Override
    public String getRoleID() {
        return role_id;
    }

    @Override
    public void setRoleName(String roleName) {
        this.role_name = roleName;
    }

    @Override
    public String getRoleName() {
        return role_name;
    }

    @Override
    public void addUserList(IUserList user) {
        user_list.add(user);
    }

    @Override
    public List<IUserList> getUserList() {
        // Returns the list itself, not a copy, so changes made through it change this role's
        // users.
        return user_list;
    }
}
