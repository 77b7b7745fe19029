// Stand-in for the OneSignal push SDK (com.onesignal.OneSignal): no push service is reached; it
// keeps the subscription switch and the handler the app registers for opened notifications.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }

    static NotificationOpenedHandler openedHandler;
    static boolean subscribed = true;

    /**
     * The context is ignored here; the real SDK initializes its push client with it.
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void setSubscription(boolean enable) {
        subscribed = enable;
        Log.i("OneSignal", "subscription " + (enable ? "on" : "off"));
    }
}
