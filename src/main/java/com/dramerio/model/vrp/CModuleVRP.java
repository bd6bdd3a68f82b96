/*
 * Connects the VRP feature to a host module system. init passes the user name and token to the
 * CVRPManager singleton and stores a message ID derived from this class, which getModuleID later
 * reads back. The factory setters hand host-supplied services to the VRPMgrUtils singleton, where
 * the VRP screens fetch them, for example the store factory that VRPActivity uses to load stores.
 * getModuleView builds a new VRPFindView on every call.
 */
package com.dramerio.model.vrp;

import android.content.Context;
import android.view.View;

import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.vrp.model.CVRPManager;
import com.dramerio.model.vrp.utils.VRPMgrUtils;
import com.dramerio.model.vrp.view.VRPFindView;

public class CModuleVRP implements IModule {

    @Override
    public void init(Context context, String userName,String userToken) {
        CVRPManager.getInstance().init(context,userName);
        CVRPManager.getInstance().setUserToken(userToken);
        // The ID comes from this class object, so it stays the same for every instance of
        // CModuleVRP.
        CVRPManager.getInstance().setMessageID(this.getClass());
    }

    @Override
    public String getModuleID() {
        return CVRPManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        return new VRPFindView(context);
    }

    @Override
    public void setUserFactory(IUserFactory factory) {
        VRPMgrUtils.getInstance().setUserFactory(factory);
    }

    @Override
    public void setStoreFactory(IStoreFactory factory) {
        VRPMgrUtils.getInstance().setStoreFactory(factory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory factory) {
        VRPMgrUtils.getInstance().setPlayerFactory(factory);
    }

    @Override
    public void setShareFactory(IShareFactory factory) {
        VRPMgrUtils.getInstance().setShareFactory(factory);
    }

    @Override
    public void setPermissionFactory(IPermissionFactory factory) {
        VRPMgrUtils.getInstance().setIPermissionFactory(factory);
    }

    @Override
    public void setJumpFactory(IJumpFactory factory) {

    }
}
