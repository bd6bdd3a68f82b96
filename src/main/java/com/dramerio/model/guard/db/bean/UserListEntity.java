package com.dramerio.model.guard.db.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The account's users (the "all receivers" picker's choices), as "b/userlist" answers them.
 */
public class UserListEntity extends BaseEntity {

    /** Set by the app (not read from the reply) when the list arrived with code "0". */
    public transient boolean isResponseSuccess;

    private List<User> data;

    public List<User> getData() {
        return data;
    }

    /** One user of the account. */
    public static class User {
        private String user_id;
        private String real_name;
        private String role_id;
        private String role_name;

        public String getUser_id() {
            return user_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getRole_id() {
            return role_id;
        }

        public String getRole_name() {
            return role_name;
        }
    }
}
