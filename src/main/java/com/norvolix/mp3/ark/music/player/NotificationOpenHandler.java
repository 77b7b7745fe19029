/*
 * Runs when a OneSignal notification is opened. If the notification's extra data names an activity
 * class under "openActivity", that activity is started, and MainActivity is started when the class
 * can't be loaded. A button press is also logged with its action id.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.util.Log;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

//opens the activity named in the data of a tapped notification
class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler
{
    final MyApplication app;

    NotificationOpenHandler(MyApplication app)
    {
        this.app = app;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result)
    {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;

        if (data != null)
        {
            // The null fallback makes a missing key give null rather than an empty string, so no
            // activity is started for notifications without it.
            String openActivity = data.optString("openActivity", null);
            if (openActivity != null)
            {
                Log.i("PiOneSignal", "openActivity set with value: " + openActivity);

                try
                {
                    // Needs a fully qualified class name. Only ClassNotFoundException is caught,
                    // so other failures to start the activity are not handled here.
                    Class<?> c = Class.forName(openActivity);
                    Intent intent = new Intent(app.getApplicationContext(), c);
                    // NEW_TASK is needed because the start comes from the application context and
                    // not from an activity. REORDER_TO_FRONT brings a running instance forward
                    // instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                    Log.d("PiOneSignal", "Cannot open" + openActivity + ". We will try to start the MainActivity");
                    Intent intent = new Intent(app.getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                }
            }
        }

        // Checked separately from the data above, so a button press can both open an activity and
        // be logged.
        if (actionType == OSNotificationAction.ActionType.ActionTaken)
            Log.i("PiOneSignal", "Button pressed with id: " + result.action.actionID);
    }
}
