/*
 * Callback contract for committing a plan and deleting a store collection entry, each reporting
 * the response entity or an error message.
 */
package com.dramerio.model.patrolsysplan.model;

import com.dramerio.model.thridpart.volley.BaseEntity;

public interface IPlanAddDelegate {

    public void onCommitPlanSuccess(BaseEntity bean);

    public void onCommitPlanFailed(String errorMsg);

    public void onStoreCollectDelSuccess(BaseEntity bean);

    public void onStoreCollectDelFailed(String errorMsg);

}
