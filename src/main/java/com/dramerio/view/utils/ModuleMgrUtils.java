package com.dramerio.view.utils;

import android.content.Context;

import com.dramerio.model.evaluation.CModuleEvaluation;
import com.dramerio.model.event.CPhonePicture;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.guard.CModuleGuard;
import com.dramerio.model.im.CModuleIM;
import com.dramerio.model.passenger.CModulePassenger;
import com.dramerio.model.patrolsysplan.utils.PlanMgrUtils;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleExtra;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.message.IMessageProvider;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.vrp.CModuleVRP;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The module registry: creates the app's modules for the signed-in user, hands each the host's
 * factories (user, permission, store, share, player), and lists them for the home list (their
 * message providers) and the discover page (the modules with their widget ids).
 */
public class ModuleMgrUtils {

    private static ModuleMgrUtils instance;

    private final List<IModuleExtra> mModules = new ArrayList<IModuleExtra>();

    public static synchronized ModuleMgrUtils getInstance() {
        if (instance == null) {
            instance = new ModuleMgrUtils();
        }
        return instance;
    }

    /**
     * Creates every module anew for the user now signed in. context is the home screen, which
     * the modules start their screens from.
     */
    public synchronized void init(Context context) {
        mModules.clear();
        register(context, new CModuleIM(), "1000035");
        register(context, new CModuleGuard(), "1000033");
        register(context, new CModuleVRP(), "1000039");
        register(context, new CModulePassenger(), "1000029");
        register(context, new com.dramerio.model.traffic.CModulePassenger(), "1000044");
        register(context, new CModuleEvaluation(), "1000045");
        // The photo-event module's home card comes from the event manager.
        register(context, new CPhonePicture(), "1000034", CEventManager.getInstance());
        // The patrol-position picker has no module of its own; its holder gets the store factory.
        PlanMgrUtils.getInstance().setStoreFactory(CStoreManager.getInstance());
    }

    /**
     * Starts one module: init with the signed-in user, the host's factories, and its entry's
     * configs (its widget id, and whether the user has its permission).
     */
    public synchronized void register(Context context, IModule module, String widgetId) {
        register(context, module, widgetId, module instanceof IMessageProvider ? (IMessageProvider) module : null);
    }

    /** Starts one module whose home-list messages come from provider (null for none). */
    public synchronized void register(Context context, IModule module, String widgetId, IMessageProvider provider) {
        AppMgrUtils user = AppMgrUtils.getInstance();
        module.init(context, user.getAccount(), user.getToken());
        module.setUserFactory(CUserManager.getInstance(context));
        module.setPermissionFactory(CPermissionManager.getInstance());
        module.setStoreFactory(CStoreManager.getInstance());
        module.setShareFactory(CShareManager.getInstance());
        module.setPlayerFactory(CPlayerManager.getInstance());
        final IModule.ModuleOtherConfigs configs = module.getModuleOtherConfigs();
        configs.widget_id = widgetId;
        CPermissionManager.getInstance().checkUserWidget(widgetId, new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean result) {
                configs.hasPermission = result;
            }
        });
        mModules.add(new CModuleExtra(module.getModuleID(), module, widgetId, provider));
    }

    /** The modules, in the order they were created. */
    public synchronized List<IModuleExtra> getIModule() {
        return new ArrayList<IModuleExtra>(mModules);
    }

    /** The modules' providers of home-list messages. */
    public synchronized List<IMessageProvider> getMessageProvider() {
        return new ArrayList<IMessageProvider>(getMessageProvider(true).values());
    }

    /**
     * The providers of home-list messages by the id of their module, which is the id of their
     * messages (the home list calls this with true).
     */
    public synchronized Map<String, IMessageProvider> getMessageProvider(boolean byModuleID) {
        Map<String, IMessageProvider> providers = new LinkedHashMap<String, IMessageProvider>();
        for (IModuleExtra module : mModules) {
            if (module.getMessageProvider() != null) {
                providers.put(module.getModuleID(), module.getMessageProvider());
            }
        }
        return providers;
    }
}
