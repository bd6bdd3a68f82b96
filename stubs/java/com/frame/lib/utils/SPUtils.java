/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared-preferences file for the library's values, opened with the context handed at start.
 */
public class SPUtils {

    private static final String NAME = "frame_sp";
    private static SharedPreferences sp;

    public static void initCon(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key) {
        return sp.getString(key, "");
    }

    public static void saveStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static void saveLongValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
