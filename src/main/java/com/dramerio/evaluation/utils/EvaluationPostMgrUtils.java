/*
 * Keeps one shared IPermissionFactory for the evaluation module: getInstance creates the single
 * holder on first use, and getPermissionFactory returns null until setPermissionFactory has stored
 * a factory.
 */
package com.dramerio.evaluation.utils;

import com.dramerio.model.thridpart.module.factory.IPermissionFactory;

/**
 * Holder of the factory the host hands the evaluation module (CModuleEvaluation), for its screens.
 */
public class EvaluationPostMgrUtils {

    private static EvaluationPostMgrUtils instance;

    private IPermissionFactory mPermissionFactory;

    private EvaluationPostMgrUtils() {
    }

    /**
     * Synchronized, so threads racing on the first call still get one holder.
     */
    public static synchronized EvaluationPostMgrUtils getInstance() {
        if (instance == null) {
            instance = new EvaluationPostMgrUtils();
        }
        return instance;
    }

    public IPermissionFactory getPermissionFactory() {
        return mPermissionFactory;
    }

    public void setPermissionFactory(IPermissionFactory permissionFactory) {
        mPermissionFactory = permissionFactory;
    }
}
