package com.dramerio.model.permission.model;

import com.android.volley.Request;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.BaseParams;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's permissions (the widgets, i.e. module entries, and the functions the user
 * may use), loaded from the server once per sign-in; and the order of the modules on the discover
 * page. It is the permission factory the modules are handed.
 */
public class CPermissionManager extends HttpUrlBaseBuilder implements IPermissionFactory {

    private static final String URL_PERMISSION = "https://auth.api.example/user/permission";
    private static final String URL_MODULE_ORDER = "https://auth.api.example/widget/order";

    private static CPermissionManager instance;

    /** The token the permissions were loaded for, and the permissions; null until loaded. */
    private String mToken;
    private Permission mPermission;
    /** Who waits while the permissions load; null when no load runs. */
    private List<BaseIF<Permission>> mWaiting;

    public static synchronized CPermissionManager getInstance() {
        if (instance == null) {
            instance = new CPermissionManager();
        }
        return instance;
    }

    /** Whether the user may open the widget; false when the permissions could not be loaded. */
    @Override
    public void checkUserWidget(final String widgetId, final IPermissionCallback<Boolean> callback) {
        withPermission(new BaseIF<Permission>() {
            @Override
            public void onSuccess(Permission data) {
                callback.onPermissionResult(data.widgets != null && data.widgets.contains(widgetId));
            }

            @Override
            public void onFailed(VolleyEntity error) {
                callback.onPermissionResult(false);
            }
        });
    }

    /** Whether the user may use the function; false when the permissions could not be loaded. */
    @Override
    public void checkUserFunction(final String functionCode, final IPermissionCallback<Boolean> callback) {
        withPermission(new BaseIF<Permission>() {
            @Override
            public void onSuccess(Permission data) {
                callback.onPermissionResult(data.functions != null && data.functions.contains(functionCode));
            }

            @Override
            public void onFailed(VolleyEntity error) {
                callback.onPermissionResult(false);
            }
        });
    }

    /**
     * Whether the user may use the function, as checkUserFunction tells it, except that
     * permissions that cannot be loaded are told as a failure (onUserFunctionHTTPFailed).
     */
    public void queryUserFunction(final String functionCode, final IUserFunctionCallback<Boolean> callback) {
        withPermission(new BaseIF<Permission>() {
            @Override
            public void onSuccess(Permission data) {
                callback.onUserFunctionHTTPSuccess(data.functions != null && data.functions.contains(functionCode));
            }

            @Override
            public void onFailed(VolleyEntity error) {
                callback.onUserFunctionHTTPFailed(error);
            }
        });
    }

    /**
     * The modules with their groups, in the server's order. It is asked after the permissions
     * have loaded, so that the modules' entries know them when the page shows the order.
     */
    public void queryAllModuleOrder(final BaseIF<ArrayList<ModuleOrderBean>> callback) {
        withPermission(new BaseIF<Permission>() {
            @Override
            public void onSuccess(Permission data) {
                requestModuleOrder(callback);
            }

            @Override
            public void onFailed(VolleyEntity error) {
                requestModuleOrder(callback);
            }
        });
    }

    private void requestModuleOrder(BaseIF<ArrayList<ModuleOrderBean>> callback) {
        request(URL_MODULE_ORDER, new TypeToken<ModuleOrderEntity>() {
        }, callback);
    }

    /** Hands the user's permissions on, loading them first if this sign-in has none yet. */
    private synchronized void withPermission(BaseIF<Permission> callback) {
        String token = AppMgrUtils.getInstance().getToken();
        if (mPermission != null && token.equals(mToken)) {
            callback.onSuccess(mPermission);
            return;
        }
        if (mWaiting != null && token.equals(mToken)) {
            mWaiting.add(callback);
            return;
        }
        mToken = token;
        mPermission = null;
        final List<BaseIF<Permission>> waiting = new ArrayList<BaseIF<Permission>>();
        waiting.add(callback);
        mWaiting = waiting;
        request(URL_PERMISSION, new TypeToken<PermissionEntity>() {
        }, new BaseIF<Permission>() {
            @Override
            public void onSuccess(Permission data) {
                synchronized (CPermissionManager.this) {
                    if (mWaiting == waiting) {
                        mPermission = data;
                        mWaiting = null;
                    }
                }
                for (BaseIF<Permission> each : waiting) {
                    each.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VolleyEntity error) {
                synchronized (CPermissionManager.this) {
                    if (mWaiting == waiting) {
                        mWaiting = null;
                    }
                }
                for (BaseIF<Permission> each : waiting) {
                    each.onFailed(error);
                }
            }
        });
    }

    /** A GET of url with the user's token; the reply's data, or its code as the failure. */
    private <T, E extends DataEntity<T>> void request(String url, TypeToken<E> type, final BaseIF<T> callback) {
        HttpRequest<E> httpRequest = new HttpRequest<E>(new HttpRequest.RequestListener<E>() {
            @Override
            public void onRequestSuccess(E entity) {
                if (BaseParams.CODE.SUCCESS.equals(entity.getCode()) && entity.data != null) {
                    callback.onSuccess(entity.data);
                } else {
                    callback.onFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                callback.onFailed(entity);
            }
        });
        Request<E> request = httpRequest.createGsonRequestByGet(builderUrl(url), null, null, type);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    private String builderUrl(String url) {
        return buildTokenUrl(url, null, AppMgrUtils.getInstance().getToken());
    }

    /** What the user may use: widget ids and function codes. */
    static class Permission {
        List<String> widgets;
        List<String> functions;
    }

    static class DataEntity<T> extends BaseEntity {
        T data;
    }

    static class PermissionEntity extends DataEntity<Permission> {
    }

    static class ModuleOrderEntity extends DataEntity<ArrayList<ModuleOrderBean>> {
    }
}
