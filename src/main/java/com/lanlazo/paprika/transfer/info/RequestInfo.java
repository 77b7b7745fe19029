/*
 * Collects the OS version, device model and package name from the platform. writeJson adds them to
 * a request body after OsInfo's own fields.
 */
package com.lanlazo.paprika.transfer.info;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes the device and the app to device/create and device/update.
 */
public final class RequestInfo extends OsInfo {
    public String osVersion;
    public String model;
    public String packageName;

    public static RequestInfo fromContext(Context context) {
        RequestInfo info = new RequestInfo();
        info.osVersion = Build.VERSION.RELEASE;
        info.model = Build.MODEL;
        info.packageName = context.getPackageName();
        return info;
    }

    @Override
    public final void writeJson(JSONObject json) throws JSONException {
        // The base fields go in first, so a key of the same name written below would overwrite
        // them.
        super.writeJson(json);
        json.put("os_version", osVersion);
        json.put("model", model);
        json.put("package_name", packageName);
    }
}
