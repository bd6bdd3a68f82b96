package com.dramerio.evaluation.bean;

import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDraftEntity;

import java.util.List;

/**
 * The rows one page of an evaluation list gave, in the shape the list adapters show: records and
 * drafts alike.
 */
public class KpManaFragBean {

    /** The rows of the latest page. */
    public List<KpManaFragBeanData> Data;
    /** What the lists store here: the server's total_count. */
    public int totalPage;

    /** One row: an evaluation record or a draft. */
    public static class KpManaFragBeanData {
        /** The examine_id of a record, or the draft_id of a draft. */
        public String id;
        /** The store's name. */
        public String name;
        /** The create time as the server sent it. */
        public String time;
        /** Audit status of a record: "0" to check, "1" passed, "2" not passed; null for drafts. */
        public String status;
        /** The store's id (drafts). */
        public String storeId;
        /** "0" when a draft was begun from a live camera picture (drafts). */
        public String scene_from;
        /** 20 for a free evaluation (mission_id "0"), 19 for one of a mission. */
        public int kpType;
        /** The camera picture a draft was begun from (drafts). */
        public EvaluationManagerDraftEntity.Screenshot screenshot;
    }
}
