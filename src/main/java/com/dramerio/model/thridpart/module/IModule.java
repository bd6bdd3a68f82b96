package com.dramerio.model.thridpart.module;

import android.content.Context;
import android.view.View;

import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One feature module as the host sees it: an id, an entry view for the discover page, and the
 * start-up the host gives it (the signed-in user, then the factories through which the module
 * reaches the host's stores, users, player, sharing, permissions and screens).
 */
public interface IModule {

    /** Must run before any other call: the module keeps the context and the user's token. */
    void init(Context context, String userName, String userToken);

    String getModuleID();

    /** The module's entry on the discover page; it implements IModuleView. */
    View getModuleView(Context context);

    void setUserFactory(IUserFactory userFactory);

    void setStoreFactory(IStoreFactory storeFactory);

    void setShareFactory(IShareFactory shareFactory);

    void setPlayerFactory(IPlayerFactory playerFactory);

    void setPermissionFactory(IPermissionFactory permissionFactory);

    void setJumpFactory(IJumpFactory jumpFactory);

    /**
     * How the discover page shows the module's entry: one set of configs per module, which the
     * host fills in (the widget id, and whether the user has the module's permission). The
     * modules of this version are all present and keep the title of their own entry view.
     */
    default ModuleOtherConfigs getModuleOtherConfigs() {
        return ModuleOtherConfigs.of(this);
    }

    /** The discover page's settings for one module's entry. */
    class ModuleOtherConfigs {
        private static final Map<IModule, ModuleOtherConfigs> CONFIGS = new WeakHashMap<IModule, ModuleOtherConfigs>();

        /** False: the module is not opened for the user's business. */
        public boolean hasModule = true;
        /** False: the user has no permission for the module; true until the host knows. */
        public boolean hasPermission = true;
        /** A title to show instead of the entry view's own, or null. */
        public String moduleTitle;
        /** The widget id of the module, told to the "not opened" screen. */
        public String widget_id;

        static synchronized ModuleOtherConfigs of(IModule module) {
            ModuleOtherConfigs configs = CONFIGS.get(module);
            if (configs == null) {
                configs = new ModuleOtherConfigs();
                CONFIGS.put(module, configs);
            }
            return configs;
        }
    }
}
