package dramerio.library.model.im.data;

import android.app.Application;

/**
 * The IM module's data, tied to the application it was made for (IMInit.init makes one per
 * start).
 */
public class IMData {

    private final Application mApp;

    public IMData(Application app) {
        mApp = app;
    }

    public Application getApp() {
        return mApp;
    }
}
