package dramerio.library.model.im;

import android.app.Application;

import com.tencent.TIMManager;

/**
 * Starts Tencent's IM SDK for the application; TIMManager.login is refused until this has run.
 */
public class SDKHelper {

    public void init(Application app) {
        TIMManager.getInstance().init(app);
    }
}
