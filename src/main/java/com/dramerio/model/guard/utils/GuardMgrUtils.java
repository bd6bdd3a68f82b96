/*
 * Holds one shared set of five factory implementations (share, store, player, permission, user)
 * for the guard module. Another part of the program injects them through the setters, and the
 * guard code reads them through the getters. getInstance creates the single instance lazily on
 * first use. Every getter returns null until its setter has run, so the factories must be
 * registered before any code that uses them.
 */
package com.dramerio.model.guard.utils;

import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class GuardMgrUtils {
    private static GuardMgrUtils instance;
    private IShareFactory mShareFactory;
    private IStoreFactory mStoreFactory;
    private IPlayerFactory mPlayerFactory;
    private IPermissionFactory mPermissionFactory;
    private IUserFactory mUserFactory;
    private GuardMgrUtils() {
    }
    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static GuardMgrUtils getInstance() {
        if (instance == null) {
            instance = new GuardMgrUtils();
        }
        return instance;
    }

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
        // GuardFindView and GuardIndexView call checkUserWidget on this result directly, so a
        // click before setPermissionFactory throws NullPointerException.
        return mPermissionFactory;
    }

    public void setPermissionFactory(IPermissionFactory mPermissionFactory) {
        this.mPermissionFactory = mPermissionFactory;
    }

	public IUserFactory getUserFactory() {
		return mUserFactory;
	}

	/**
	 * Replaces any factory set before; only the latest one is kept.
	 */
	public void setUserFactory(IUserFactory iUserFactory) {
		this.mUserFactory = iUserFactory;
	}
}
