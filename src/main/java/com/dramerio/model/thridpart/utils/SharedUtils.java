package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small saved values (counters, flags, times) in one preferences file. Index values
 * belong to the signed-in account: their keys start with the account saved under
 * "login_account", or "dramerio" when there is none.
 */
public class SharedUtils {

    private static final String NAME = "dramerio_shared";
    static final String KEY_LOGIN_ACCOUNT = "login_account";
    private static final String DEFAULT_ACCOUNT = "dramerio";

    private static SharedUtils instance;
    private Context mContext;

    /** The values, read through the application of context. */
    public static synchronized SharedUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharedUtils();
        }
        instance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Saves value under the signed-in account's key: the account followed by key. */
    public void putIndexInt(String key, int value) {
        putInt(getString(KEY_LOGIN_ACCOUNT, DEFAULT_ACCOUNT) + key, value);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
