package com.dramerio.view.entity;

import android.text.TextUtils;

/**
 * A group of the discover page: its id (a number, which orders the groups) and its name. Two
 * beans of the same id and name are the same group.
 */
public class ModuleGroupBean {

    public String group_id;

    public String group_name;

    public ModuleGroupBean(String group_id, String group_name) {
        this.group_id = group_id;
        this.group_name = group_name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ModuleGroupBean)) {
            return false;
        }
        ModuleGroupBean other = (ModuleGroupBean) o;
        return TextUtils.equals(group_id, other.group_id) && TextUtils.equals(group_name, other.group_name);
    }

    @Override
    public int hashCode() {
        return 31 * String.valueOf(group_id).hashCode() + String.valueOf(group_name).hashCode();
    }
}
