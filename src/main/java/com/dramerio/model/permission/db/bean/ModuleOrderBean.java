package com.dramerio.model.permission.db.bean;

/**
 * One entry of the server's module order: a module's widget id and the group it is shown in on
 * the discover page (the group's id, which orders the groups, and its name).
 */
public class ModuleOrderBean {

    public String widget_id;

    public String widget_type_id;

    public String type_name;

    @Override
    public String toString() {
        return widget_id + "@" + widget_type_id + ":" + type_name;
    }
}
