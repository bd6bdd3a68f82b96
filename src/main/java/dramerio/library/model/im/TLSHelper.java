package dramerio.library.model.im;

import android.app.Application;

import com.tencent.tls.service.TLSService;

/**
 * The TLS side of the IM sign-in: starts the TLS SDK, and holds the IM identifier of the user
 * signing in (set by LoginManager.login, read by HttpMake when it builds the group address).
 */
public class TLSHelper {

    /** The IM identifier of the signed-in user, "dramerio_c2_" + user id; null before any login. */
    public static String userID;

    /** Opens the TLS SDK's ticket store for the application. */
    public void init(Application app) {
        TLSService.getInstance().initTlsSdk(app);
    }
}
