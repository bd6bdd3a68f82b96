package com.dramerio.player.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The reply of a pan/tilt/zoom request: code "0" when the user now holds the camera's control,
 * else the server's refusal; data names the user holding the control (the asking user on
 * success, another user when the control is taken).
 */
public class PTZEntity extends BaseEntity {

    private Holder data;

    /** The holder of the control; null when the reply names none. */
    public Holder getData() {
        return data;
    }

    /** The user holding a camera's control. */
    public static class Holder {

        private String user_id;
        private String real_name;
        private String user_name;

        public String getUser_id() {
            return user_id;
        }

        /** The person's name; may be empty. */
        public String getReal_name() {
            return real_name;
        }

        /** The account name. */
        public String getUser_name() {
            return user_name;
        }
    }
}
