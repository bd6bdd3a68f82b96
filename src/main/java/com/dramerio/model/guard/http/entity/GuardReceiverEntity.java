package com.dramerio.model.guard.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Reply of "motion/receiver_list": the users a plan's alarms go to.
 */
public class GuardReceiverEntity extends BaseEntity {

    private List<GuardReceiver> data;

    public List<GuardReceiver> getData() {
        return data;
    }

    /** One receiver. */
    public static class GuardReceiver {
        private String user_id;
        private String real_name;

        public String getUser_id() {
            return user_id;
        }

        public String getReal_name() {
            return real_name;
        }
    }
}
