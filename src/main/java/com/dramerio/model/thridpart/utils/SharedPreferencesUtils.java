package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves and reads single values of any plain type in one preferences file; the type of a value
 * read is the type of the default given.
 */
public class SharedPreferencesUtils {

    private static final String NAME = "dramerio_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Saves a String, Integer, Boolean, Float or Long; anything else is saved as its text. */
    public static void saveData(Context context, String key, Object data) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else {
            editor.putString(key, data == null ? null : String.valueOf(data));
        }
        editor.apply();
    }

    /**
     * The value saved under key, read as the type of defValue (String, Integer, Boolean, Float or
     * Long); defValue when nothing is saved or it was saved as another type.
     */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences prefs = prefs(context);
        try {
            if (defValue instanceof Integer) {
                return prefs.getInt(key, (Integer) defValue);
            } else if (defValue instanceof Boolean) {
                return prefs.getBoolean(key, (Boolean) defValue);
            } else if (defValue instanceof Float) {
                return prefs.getFloat(key, (Float) defValue);
            } else if (defValue instanceof Long) {
                return prefs.getLong(key, (Long) defValue);
            }
            return prefs.getString(key, defValue == null ? null : String.valueOf(defValue));
        } catch (ClassCastException e) {
            return defValue;
        }
    }
}
