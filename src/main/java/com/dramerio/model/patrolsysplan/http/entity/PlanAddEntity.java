package com.dramerio.model.patrolsysplan.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Reply to adding a patrol plan: its code ("0" when added) and message. Only
 * IPlanNetworkDelegate names it; no request in the tree makes one.
 */
public class PlanAddEntity extends BaseEntity {
}
