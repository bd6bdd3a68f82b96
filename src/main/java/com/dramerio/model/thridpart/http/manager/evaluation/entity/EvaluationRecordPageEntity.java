package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * A reply of one of the evaluation record lists: one page of records and the count of all. Each
 * list has its own subclass, so that each is posted on the EventBus to its own fragment.
 */
public abstract class EvaluationRecordPageEntity extends BaseEntity {

    public Data data;

    public static class Data {
        /** The count of all records of the list, as a decimal text. */
        public String total_count;
        /** The records of the page asked, newest first. */
        public List<Items> items;
    }

    /** One evaluation record. */
    public static class Items {
        public String examine_id;
        public String store_id;
        public String store_name;
        /** The creator's user id. */
        public String user_id;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String create_time;
        /** "0" waiting for a check, "1" passed, "2" not passed. */
        public String audit_status;
        /** The mission the evaluation belongs to; "0" for a free evaluation. */
        public String mission_id;
    }
}
