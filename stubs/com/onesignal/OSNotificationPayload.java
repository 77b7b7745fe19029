// Stand-in for the OneSignal SDK's notification payload (com.onesignal.OSNotificationPayload).
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
