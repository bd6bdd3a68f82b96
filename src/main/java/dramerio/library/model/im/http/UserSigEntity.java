package dramerio.library.model.im.http;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The reply of "qqopenim/usersig": the signed-in user's IM signature in data.
 */
public class UserSigEntity extends BaseEntity {

    private String data;

    /** The signature; null when the server refused. */
    public String getData() {
        return data;
    }
}
