package com.dramerio.model.event.utils;

import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

/**
 * Process-wide holder for the factories the host hands the event module (CPhonePicture). Each
 * getter returns null until its matching setter has run.
 */
public class EventMgrUtils {

    private static EventMgrUtils instance = null;

    private IUserFactory mUserFactory;
    private IStoreFactory mStoreFactory;
    private IPlayerFactory mPlayerFactory;
    private IPermissionFactory mPermissionFactory;

    private EventMgrUtils() {
    }

    /**
     * Created on the first call and reused after that.
     */
    public static synchronized EventMgrUtils getInstance() {
        if (instance == null) {
            instance = new EventMgrUtils();
        }
        return instance;
    }

    /** The signed-in user's details (CEventRoleList compares its user with it). */
    public IUserFactory getUserFactory() {
        return mUserFactory;
    }

    public void setUserFactory(IUserFactory userFactory) {
        this.mUserFactory = userFactory;
    }

    /** The user's stores and their users (the store chooser and the default receiver). */
    public IStoreFactory getStoreFactory() {
        return mStoreFactory;
    }

    public void setStoreFactory(IStoreFactory storeFactory) {
        this.mStoreFactory = storeFactory;
    }

    public IPlayerFactory getPlayerFactory() {
        return mPlayerFactory;
    }

    public void setPlayerFactory(IPlayerFactory playerFactory) {
        this.mPlayerFactory = playerFactory;
    }

    /** The user's permissions (creating an event needs function "10001005"). */
    public IPermissionFactory getPermissionFactory() {
        return mPermissionFactory;
    }

    public void setPermissionFactory(IPermissionFactory permissionFactory) {
        this.mPermissionFactory = permissionFactory;
    }
}
