/*
 * Callback contract for adding a plan to the server: the parsed PlanAddEntity on success, a
 * message on failure.
 */
package com.dramerio.model.patrolsysplan.model;

import com.dramerio.model.patrolsysplan.http.entity.PlanAddEntity;

public interface IPlanNetworkDelegate {

    public void onAddPlanSuccessToServer(PlanAddEntity bean);

    public void onAddPlanFailedToServer(String errorMsg);

}
