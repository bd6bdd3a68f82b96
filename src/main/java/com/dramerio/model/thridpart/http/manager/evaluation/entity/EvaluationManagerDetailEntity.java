package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Reply of one evaluation record in full: its groups of checked items. Posted on the EventBus
 * when the reply's code is "0".
 */
public class EvaluationManagerDetailEntity extends BaseEntity {

    public Data data;

    public static class Data {
        public String examine_id;
        public String store_id;
        public String store_name;
        /** The creator's user id and name. */
        public String user_id;
        public String user_name;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String create_time;
        /** "0" waiting for a check, "1" passed, "2" not passed. */
        public String audit_status;
        /** "1": items are pass ("1") or fail ("0"); "2": items carry a numeric score. */
        public String type;
        /** For type "2" the sum of the scores of the items not ignored; for "1" the passed count. */
        public String total_score;
        /** The groups of items. */
        public List<Content> content;
    }

    /** A group of items (e.g. "Shop front"). */
    public static class Content {
        public String title;
        public List<Items> items;
    }

    /** One checked item. */
    public static class Items {
        /** The standard checked. */
        public String title;
        public String remark;
        /** "1"/"0" (pass/fail) for type "1", a number for type "2". */
        public String score;
        /** "1" when the item was marked invalid (not counted). */
        public String ignore;
        /** The photos taken for the item. */
        public List<Pic> pic_list;
    }

    /** One photo. */
    public static class Pic {
        public String url;
    }
}
