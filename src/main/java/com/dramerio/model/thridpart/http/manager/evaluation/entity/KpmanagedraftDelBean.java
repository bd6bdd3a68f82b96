package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Reply of deleting an evaluation draft; posted on the EventBus when it was deleted.
 */
public class KpmanagedraftDelBean extends BaseEntity {

    public Data data;

    public static class Data {
        /** The id of the draft deleted. */
        public String draft_id;
    }
}
