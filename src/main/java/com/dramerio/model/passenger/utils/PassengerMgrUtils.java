/*
 * Holds three factory objects, for sharing, store and permission functions, on a lazily created
 * single instance. Outside code registers them through setters and reads them back through
 * getters. Nothing is set by default, so each getter returns null until its setter has been
 * called.
 */
package com.dramerio.model.passenger.utils;

import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;

public class PassengerMgrUtils {
    private static PassengerMgrUtils instance;
    private IShareFactory mIShareFactory;
    private IStoreFactory mIStoreFactory;
    private IPermissionFactory mIPermissionFactory;

    /**
     * Protected rather than private, which allows subclasses, though getInstance always creates
     * this class itself.
     */
    protected PassengerMgrUtils(){}

    public static PassengerMgrUtils getInstance(){
        if(instance == null){
            instance = new PassengerMgrUtils();
        }
        return instance;
    }

    public void setShareFactory(IShareFactory shareFactory){
        mIShareFactory = shareFactory;
    }

    public IShareFactory getShareFactory(){
        return mIShareFactory;
    }

    public void setStoreFactory(IStoreFactory sfactory){
        mIStoreFactory = sfactory;
    }

    public IStoreFactory getStoreFactory(){
        return mIStoreFactory;
    }

    public IPermissionFactory getIPermissionFactory(){
        return mIPermissionFactory;
    }

    public void setIPermissionFactory(IPermissionFactory iPermissionFactory){
        mIPermissionFactory = iPermissionFactory;
    }
}
