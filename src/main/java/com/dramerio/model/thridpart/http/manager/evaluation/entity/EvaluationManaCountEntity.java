package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Reply of the evaluation counts: how many records each tab of the manager screen holds. Posted
 * on the EventBus when the reply's code is "0".
 */
public class EvaluationManaCountEntity extends BaseEntity {

    public Data data;

    /** The four counts, as decimal texts. */
    public static class Data {
        /** Checked and passed records (the "records" tab). */
        public String examine_count;
        /** Records the user made. */
        public String my_examine_count;
        /** Records waiting for a check; "0" for users who may not check. */
        public String audit_count;
        /** The user's drafts. */
        public String draft_count;
    }
}
