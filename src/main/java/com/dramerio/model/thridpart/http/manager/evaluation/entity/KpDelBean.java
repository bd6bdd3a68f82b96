package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Reply of deleting an evaluation record; posted on the EventBus when it was deleted.
 */
public class KpDelBean extends BaseEntity {

    public Data data;

    public static class Data {
        /** The id of the record deleted. */
        public String examine_id;
    }
}
