package com.dramerio.model.vrp.utils;

import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

/**
 * Holds the factories the host gives the VRP module (CModuleVRP). Each getter returns null until
 * its setter has been called. There is one instance, created on the first getInstance call.
 */
public class VRPMgrUtils {
    private static VRPMgrUtils instance;
    private IUserFactory mIUserFactory;
    private IStoreFactory mIStoreFactory;
    private IPlayerFactory mIPlayerFactory;
    private IShareFactory mIShareFactory;
    private IPermissionFactory mIPermissionFactory;

    private VRPMgrUtils() {
    }

    public static synchronized VRPMgrUtils getInstance() {
        if (instance == null) {
            instance = new VRPMgrUtils();
        }
        return instance;
    }

    public void setUserFactory(IUserFactory userFactory) {
        mIUserFactory = userFactory;
    }

    public IUserFactory getUserFactory() {
        return mIUserFactory;
    }

    /** The stores the statistics can be asked for (VRPActivity and the store picker). */
    public void setStoreFactory(IStoreFactory storeFactory) {
        mIStoreFactory = storeFactory;
    }

    public IStoreFactory getStoreFactory() {
        return mIStoreFactory;
    }

    public void setPlayerFactory(IPlayerFactory playerFactory) {
        mIPlayerFactory = playerFactory;
    }

    public IPlayerFactory getPlayerFactory() {
        return mIPlayerFactory;
    }

    public void setShareFactory(IShareFactory shareFactory) {
        mIShareFactory = shareFactory;
    }

    public IShareFactory getShareFactory() {
        return mIShareFactory;
    }

    /** Decides whether the user may open the statistics (VRPFindView, widget "1000039"). */
    public void setIPermissionFactory(IPermissionFactory permissionFactory) {
        mIPermissionFactory = permissionFactory;
    }

    public IPermissionFactory getIPermissionFactory() {
        return mIPermissionFactory;
    }
}
