/*
 * Holds, for the whole process, the factory objects the IM module receives from the host, behind
 * one lazily created instance. Each factory is stored by its setter and read back by its getter;
 * CModuleIM fills only the permission factory.
 */
package com.dramerio.model.im.utils;

import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class IMMgrUtils {

    private IMMgrUtils() {

    }

    private static IMMgrUtils instance = null;

    /**
     * The first call creates the instance and later calls return the same object; nothing guards
     * the check against two threads racing on that first call.
     */
    public static IMMgrUtils getInstance() {
        if (instance == null)
            instance = new IMMgrUtils();
        return instance;
    }

    /**
     * Each field stays null until its setter runs, and its getter returns the last value set,
     * including null.
     */
    private IShareFactory mShareFactory;
    private IStoreFactory mStoreFactory;
    private IPlayerFactory mPlayerFactory;
    private IPermissionFactory mPermissionFactory;
    private IUserFactory mUserFactory;

    public IShareFactory getShareFactory() {
        return mShareFactory;
    }

    public void setShareFactory(IShareFactory mShareFactory) {
        this.mShareFactory = mShareFactory;
    }

    public IStoreFactory getStoreFactory() {
        return mStoreFactory;
    }

    public void setStoreFactory(IStoreFactory mStoreFactory) {
        this.mStoreFactory = mStoreFactory;
    }

    public IPlayerFactory getPlayerFactory() {
        return mPlayerFactory;
    }

    public void setPlayerFactory(IPlayerFactory mPlayerFactory) {
        this.mPlayerFactory = mPlayerFactory;
    }

    public IPermissionFactory getPermissionFactory() {
        return mPermissionFactory;
    }

    public void setPermissionFactory(IPermissionFactory mPermissionFactory) {
        this.mPermissionFactory = mPermissionFactory;
    }

    public IUserFactory getUserFactory() {
        return mUserFactory;
    }

    public void setUserFactory(IUserFactory mUserFactory) {
        this.mUserFactory = mUserFactory;
    }

}
