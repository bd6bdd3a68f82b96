/*
 * Plugs instant messaging into the host's module system: init keeps the Context and derives the
 * module ID from the runtime class, and getModuleView supplies the entry view. Of the six factory
 * setters, only the permission factory is kept; it is stored in the shared IMMgrUtils singleton.
 * onJumpTIMCenter asks that factory to check a fixed widget code, and the callback starts either
 * the IM screen or a "business not open" screen by action string. Both init and
 * setPermissionFactory must run before onJumpTIMCenter, because it reads the stored Context and
 * the stored factory.
 */
package com.dramerio.model.im;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.frame.lib.log.L;
import com.dramerio.model.im.utils.IMMgrUtils;
import com.dramerio.model.im.utils.IntentAction;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.jump.IJumpTIMCenterProvider;

import dramerio.library.model.im.view.IMFindView;

public class CModuleIM implements IModule, IJumpTIMCenterProvider {

    /**
     * Set only by init; the permission callback uses it to start activities, so it is null until
     * init has run.
     */
    private Context mContext;

    /**
     * Null until setMessageID runs, which init does; getModuleID returns whatever is stored here.
     */
    private String mMessageID;

    /**
     * Builds the ID from the package name plus the simple class name. For example, CModuleIM in
     * com.dramerio.model.im gives "com.dramerio.model.im.CModuleIM".
     */
    public void setMessageID(Class<?> clz) {
        String className = clz.getPackage().getName();
        String simpleName = clz.getSimpleName();
        mMessageID = className + "." + simpleName;
        L.i("dramerio", "messageID: " + mMessageID);
    }

    public String getMessageID() {
        return mMessageID;
    }

    @Override
    public void init(Context context, String userName, String userToken) {
        mContext = context;
        // getClass() is the runtime class, so a subclass gets an ID built from its own package and
        // name.
        setMessageID(getClass());
    }

    @Override
    public String getModuleID() {
        return getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        return new IMFindView(context);
    }

    /**
     * The user, store, share, player and jump factories are accepted but not stored anywhere; only
     * setPermissionFactory keeps its argument.
     */
    @Override
    public void setUserFactory(IUserFactory iUserFactory) {

    }

    @Override
    public void setStoreFactory(IStoreFactory iStoreFactory) {

    }

    @Override
    public void setShareFactory(IShareFactory iShareFactory) {

    }

    @Override
    public void setPlayerFactory(IPlayerFactory iPlayerFactory) {

    }

    @Override
    public void setJumpFactory(IJumpFactory iJumpFactory) {
    }

    @Override
    public void setPermissionFactory(IPermissionFactory permissionFactory) {
        // Kept in the process-wide singleton so other IM classes can reach the factory without
        // holding this module.
        IMMgrUtils.getInstance().setPermissionFactory(permissionFactory);
    }

    @Override
    public void onJumpTIMCenter(String user_id) {
        // If no factory was set, getPermissionFactory returns null and this call throws
        // NullPointerException. The answer comes back through the callback: true builds an intent
        // with the IM action, false builds one with the not-open action.
        IMMgrUtils.getInstance().getPermissionFactory().checkUserWidget("1000035", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean result) {
                Intent intent = new Intent(result ? IntentAction.ACTION.MESSAGE_IM : "com.dramerio.view.activity.action.BusinessNotOpenActivity");
                mContext.startActivity(intent);
            }
        });
    }
}
