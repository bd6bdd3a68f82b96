package com.dramerio.model.thridpart.utils;

import android.content.Context;

import com.dramerio.library.model.thridpart.R;

/**
 * The build's brand configuration, kept in the resources (values/thridpart_utils.xml): which
 * brand this app is (its "app_name" property: this build is "anyan"), the ids it uses with
 * outside services, and which optional features it offers.
 */
public class OtherConfigUtils {

    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_QQ_APPID = "qq_appid";
    private static final String KEY_WEIXIN_APPID = "weixin_appId";

    private static final String BRAND_ANYAN = "anyan";
    private static final String BRAND_HUIDIAN = "huidian";
    private static final String BRAND_VIACLOUD = "viacloud";
    private static final String BRAND_CLOUD_PATROL = "cloudpatrol";

    private static OtherConfigUtils instance;

    public static synchronized OtherConfigUtils getInstance() {
        if (instance == null) {
            instance = new OtherConfigUtils();
        }
        return instance;
    }

    /**
     * The configured value of a property: "app_name" (the brand), "qq_appid", "weixin_appId".
     * "" for a property that is not configured.
     */
    public String getPropertyValueByKey(Context context, String key) {
        return property(context, key);
    }

    private static String property(Context context, String key) {
        if (context == null || key == null) {
            return "";
        }
        int id;
        if (KEY_APP_NAME.equals(key)) {
            id = R.string.thridpart_utils_config_app_name;
        } else if (KEY_QQ_APPID.equals(key)) {
            id = R.string.thridpart_utils_config_qq_appid;
        } else if (KEY_WEIXIN_APPID.equals(key)) {
            id = R.string.thridpart_utils_config_weixin_appid;
        } else {
            return "";
        }
        return context.getString(id);
    }

    public boolean isAnyan(Context context) {
        return BRAND_ANYAN.equals(property(context, KEY_APP_NAME));
    }

    public static boolean isHuidian(Context context) {
        return BRAND_HUIDIAN.equals(property(context, KEY_APP_NAME));
    }

    public boolean isViacloud(Context context) {
        return BRAND_VIACLOUD.equals(property(context, KEY_APP_NAME));
    }

    public boolean isCloudPatrol(Context context) {
        return BRAND_CLOUD_PATROL.equals(property(context, KEY_APP_NAME));
    }

    /** Whether the user centre offers buying cloud storage. */
    public boolean hasCloudStorageBuy(Context context) {
        return context != null && context.getResources().getBoolean(R.bool.thridpart_utils_config_cloud_storage_buy);
    }
}
