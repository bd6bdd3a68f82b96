package com.dramerio.model.thridpart.module.bean;

import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.message.IMessageProvider;

/**
 * A registry entry: a module with its id, widget id and message provider; or, with no module,
 * a placeholder entry of a page (such as the recommend grid's first tile).
 */
public class CModuleExtra implements IModuleExtra {

    private final String mModuleID;
    private final IModule mModule;
    private final String mWidgetId;
    private final IMessageProvider mMessageProvider;

    public CModuleExtra(String moduleID, IModule module, String widgetId, IMessageProvider messageProvider) {
        mModuleID = moduleID;
        mModule = module;
        mWidgetId = widgetId;
        mMessageProvider = messageProvider;
    }

    @Override
    public String getModuleID() {
        return mModuleID;
    }

    @Override
    public String getMWidgetId() {
        return mWidgetId;
    }

    @Override
    public IModule getModule() {
        return mModule;
    }

    @Override
    public IMessageProvider getMessageProvider() {
        return mMessageProvider;
    }
}
