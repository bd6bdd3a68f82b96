package dramerio.library.model.im.http;

/**
 * The reply of "b/userlist": the users the signed-in user can chat with (the user and everyone
 * sharing a store with them), read as the guard module reads the same reply; getData() is null
 * when the server refused.
 */
public class UserListEntity extends com.dramerio.model.guard.db.bean.UserListEntity {
}
