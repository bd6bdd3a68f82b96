/*
 * Keeps one shared IM setup object: construction picks the IM file and creates the SDK and TLS
 * helpers, and init then stores the Application and uses it to set up the IMData, both helpers and
 * Foreground. Until init runs, getImdata and getApp return null.
 */
package dramerio.library.model.im;

import android.app.Application;

import com.frame.lib.log.F;

import java.io.File;

import dramerio.library.model.im.data.IMData;
import dramerio.library.model.im.utils.Foreground;

public class IMInit {

    private Application app;
    private static IMInit im;
    private SDKHelper helper = null;
    private TLSHelper tlsHelper = null;
    private IMData imdata = null;
    private File mIMFile = null;

    private IMInit() {
        mIMFile = F.getIMFile();
        helper = new SDKHelper();
        tlsHelper = new TLSHelper();
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static IMInit getInstance() {
        if (im == null)
            im = new IMInit();
        return im;
    }

    public void init(final Application con) {
        app = con;
        imdata = new IMData(con);
        helper.init(con);
        tlsHelper.init(con);
        Foreground.init(con);
    }

    public IMData getImdata() {
        return imdata;
    }

    public Application getApp() {
        return app;
    }

    public File getImFile() {
        return mIMFile;
    }

    /**
     * Needs init to have run, since app is null before then.
     */
    public String getString(int resid) {
        return app.getString(resid);
    }

}
