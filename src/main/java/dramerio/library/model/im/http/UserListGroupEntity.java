package dramerio.library.model.im.http;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The reply of "user/user_list" with is_group=1: the same users as "b/userlist", grouped by role.
 */
public class UserListGroupEntity extends BaseEntity {

    private List<Group> data;

    /** The groups in order of role id; null when the server refused. */
    public List<Group> getData() {
        return data;
    }

    /** One role and its users. */
    public static class Group {
        private String role_id;
        private String role_name;
        private List<UserListEntity.User> users;

        public String getRole_id() {
            return role_id;
        }

        public String getRole_name() {
            return role_name;
        }

        public List<UserListEntity.User> getUsers() {
            return users;
        }
    }
}
