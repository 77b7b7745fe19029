// Stand-in for the OneSignal SDK's notification action (com.onesignal.OSNotificationAction).
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType { Opened, ActionTaken }

    public ActionType type;
    public String actionID;
}
