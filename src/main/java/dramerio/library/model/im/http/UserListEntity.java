package dramerio.library.model.im.http;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The reply of "b/userlist": the users the signed-in user can chat with (the user and everyone
 * sharing a store with them).
 */
public class UserListEntity extends BaseEntity {

    private List<User> data;

    /** The users; null when the server refused. */
    public List<User> getData() {
        return data;
    }

    /** One user: id, real name and role. */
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
