/*
 * Builds a device id that does not change between runs: a name-based UUID (MD5, version 3) of
 * manufacturer, model and build fingerprint. A system update that changes the fingerprint changes
 * the id.
 */
package com.lanlazo.paprika.transfer;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A device id that stays the same across runs, derived from the build's identity.
 */
final class DeviceInfo {
    private DeviceInfo() {
    }

    static String getDeviceId() {
        String identity = Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(identity.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
