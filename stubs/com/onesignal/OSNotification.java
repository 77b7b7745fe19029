// Stand-in for the OneSignal SDK's received notification (com.onesignal.OSNotification).
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
