package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Reply of the user's evaluation drafts: one page of drafts and the count of all. Posted on the
 * EventBus when the reply's code is "0".
 */
public class EvaluationManagerDraftEntity extends BaseEntity {

    public Data data;

    public static class Data {
        /** The count of all the user's drafts, as a decimal text. */
        public String total_count;
        /** The drafts of the page asked, newest first. */
        public List<Items> items;
    }

    /** One draft. */
    public static class Items {
        public String draft_id;
        public String store_id;
        public String store_name;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String create_time;
        /** "0" when the draft was begun from a live camera picture, else "1". */
        public String scene_from;
        /** The mission the draft belongs to; "0" for a free evaluation. */
        public String mission_id;
        /** The camera picture the draft was begun from; channel_id "0" when there is none. */
        public Screenshot screenshot;
    }

    /** Which camera channel a draft's picture was taken from, and when. */
    public static class Screenshot {
        public String channel_id;
        public String device_auto_id;
        public String screenshot_time;
    }
}
