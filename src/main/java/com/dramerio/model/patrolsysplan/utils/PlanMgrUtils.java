package com.dramerio.model.patrolsysplan.utils;

import com.dramerio.model.thridpart.module.factory.IStoreFactory;

/**
 * Process-wide holder for the factory the patrol-plan screens get their stores from. The getter
 * returns null until the host has called setStoreFactory.
 */
public class PlanMgrUtils {

    private static PlanMgrUtils instance = null;

    private IStoreFactory mStoreFactory;

    private PlanMgrUtils() {
    }

    /**
     * Created on the first call and reused after that.
     */
    public static synchronized PlanMgrUtils getInstance() {
        if (instance == null) {
            instance = new PlanMgrUtils();
        }
        return instance;
    }

    public IStoreFactory getStoreFactory() {
        return mStoreFactory;
    }

    public void setStoreFactory(IStoreFactory storeFactory) {
        this.mStoreFactory = storeFactory;
    }
}
