/*
 * Collects the device brand, model, SDK level and release, plus the app's version name and code,
 * into one JSON object and writes it to the log through a single lazily created instance.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.frame.lib.log.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device facts for the log.
 */
public class DeviceUtils {

    private static DeviceUtils instance;

    /**
     * Synchronized, so callers on different threads get the same instance.
     */
    public static synchronized DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        return instance;
    }

    /** Writes the device, system and app version to the log as one JSON line. */
    public void logcatDeviceInfoJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("sdk", Build.VERSION.SDK_INT);
            json.put("release", Build.VERSION.RELEASE);
            // If the package lookup fails, the version fields are skipped, but the device fields
            // already put are kept.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            json.put("versionName", info.versionName);
            json.put("versionCode", info.versionCode);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            L.e("DeviceUtils", e.toString());
        }
        // Runs after the catch, so a partial object is still logged when a lookup fails.
        L.i("DeviceUtils", json.toString());
    }
}
