package com.dramerio.model.thridpart.module.bean;

import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.message.IMessageProvider;

/**
 * A module as the registry lists it: the module with the ids the server knows it by (the widget
 * id of its entry, matched against the server's module order) and its home-list provider.
 */
public interface IModuleExtra {

    String getModuleID();

    /** The module's widget id; a placeholder entry has its own. */
    String getMWidgetId();

    /** The module, or null for a placeholder entry. */
    IModule getModule();

    /** The module's provider of home-list messages, or null when it has none. */
    IMessageProvider getMessageProvider();
}
