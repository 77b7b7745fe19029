// Stand-in for the OneSignal SDK's opened-notification result (com.onesignal.OSNotificationOpenResult).
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
