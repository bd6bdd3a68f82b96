/*
 * Looks up layout and view resource ids by name within the app's own package. The single instance
 * keeps the Context from the first getInstance call and ignores contexts passed later.
 */
package com.dramerio.HYPlayer.utils;

import android.content.Context;

public class ResourceUtils {

    private static ResourceUtils instance;
    private Context mContext;
    private String mPackageName;

    private ResourceUtils(Context context) {
        mContext = context;
        mPackageName = context.getPackageName();
    }

    public static ResourceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceUtils(context);
        }
        return instance;
    }

    public int findLayoutId(String id) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return mContext.getResources().getIdentifier(id, "layout", mPackageName);
    }

    public int findId(String id) {
        return mContext.getResources().getIdentifier(id, "id", mPackageName);
    }

}
