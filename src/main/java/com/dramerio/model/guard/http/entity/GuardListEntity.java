/*
 * Holds the reply of the plan list as nested classes whose field names follow the reply's keys.
 * Each GuardList is one plan; its daily window sits in a nested ExecuteCycle and its newest
 * picture in a GuardPic. Only getters exist, so the values come from parsing the reply.
 * getExecute_cycle is the one getter that changes what it returns, standing in an empty window
 * when the reply has none.
 */
package com.dramerio.model.guard.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Reply of "motion/plan_list": the guard plans of the user's stores.
 */
public class GuardListEntity extends BaseEntity {

    /**
     * Null when the reply carries no data key, so readers must check it before looping.
     */
    private List<GuardList> data;

    public List<GuardList> getData() {
        return data;
    }

    /** One plan. */
    public static class GuardList {
        private String plan_id;
        private String user_id;
        private String store_id;
        private String store_name;
        /** 0 on, 1 off. */
        private int plan_status;
        private String screenshot_time;
        /** The number of pictures the plan holds. */
        private int count;
        private String create_time;
        /**
         * Nested in the reply rather than flat, unlike the start and end times of IGuardList.
         */
        private ExecuteCycle execute_cycle;
        /** The newest picture; null when the plan has none. */
        private GuardPic pic;

        public String getPlan_id() {
            return plan_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public int getPlan_status() {
            return plan_status;
        }

        public String getScreenshot_time() {
            return screenshot_time;
        }

        public int getCount() {
            return count;
        }

        public String getCreate_time() {
            return create_time;
        }

        /** Never null: a reply without one gives an empty window. */
        public ExecuteCycle getExecute_cycle() {
            // With no window in the reply, this gives a new ExecuteCycle whose times are both
            // null, so a caller gets null times instead of a NullPointerException; a new object is
            // made on each such call, so changes to it are not kept.
            return execute_cycle == null ? new ExecuteCycle() : execute_cycle;
        }

        public GuardPic getPic() {
            return pic;
        }
    }

    /** The daily window a plan watches, "HH:mm" to "HH:mm". */
    public static class ExecuteCycle {
        /**
         * Both stay null when the reply's window leaves them out.
         */
        private String start_time;
        private String end_time;

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }

    /** A plan's newest picture. */
    public static class GuardPic {
        /**
         * The picture's record id, different from pic_id below.
         */
        private String id;
        private String plan_id;
        private String pic_id;
        private String pic_url;
        private String create_time;
        private String pic_upload_time;
        private String screenshot_time;

        public String getId() {
            return id;
        }

        public String getPlan_id() {
            return plan_id;
        }

        public String getPic_id() {
            return pic_id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPic_upload_time() {
            return pic_upload_time;
        }

        public String getScreenshot_time() {
            return screenshot_time;
        }
    }
}
