/*
 * Keeps the home-screen music widget in step with playback. System update requests go to onUpdate,
 * which hands the widget ids to WidgetUpdateTask. Other broadcasts go to onReceive. It first
 * restores saved playback state when none is in memory. Then, for a recognised transport action or
 * headset media key, it rebuilds the layout and saves preferences. The static buildWidgetViews
 * reads the shared NowPlaying fields and PlayHelperFunctions.isPlaying, so the widget shows
 * whatever those fields hold when it is called.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RemoteViews;

public class MyWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(final Context context, final AppWidgetManager mgr, final int appWidgetIds[]) {
        super.onUpdate(context, mgr, appWidgetIds);

        Log.d("WIDGET UPDATE", "Updating Widget---------------------------------------------->>>>>>>>>>");
        // Passes the id count next to the id array, with the manager, so the task can refresh each
        // placed widget.
        new WidgetUpdateTask(context, appWidgetIds.length, appWidgetIds, mgr).execute();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);
        // Load the saved state if nothing has been loaded yet
        if (NowPlaying.path == null && NowPlaying.artist == null) {
            // This runs before the intent check, so the views built below get the restored title,
            // album and art rather than empty fields.
            BackgroundHelper.loadPreferences(context);
            AppContextHolder.context = context;
            Log.d("PREFERENCES", "preferences loaded from shared preferences");
        }
        // Only recognised actions and media keys trigger a rebuild. The framework's own update
        // broadcast is already routed to onUpdate by super.onReceive.
        if (isValidIntent(intent)) {
            updateWidgetViews(context);
            try {
                // Saved after the views are rebuilt. A failure here is logged and swallowed, so
                // the broadcast still completes.
                BackgroundHelper.savePreferences(context);
            }
            catch (final Exception e) {
                e.printStackTrace();
                Log.e("MyWidgetProvider", "Error while trying to save the Preference..");
            }
        }
        Log.d("Within ONRECEIVE", "Within OnReceive method of MyWidgetProvider");
    }


    private boolean isValidIntent(final Intent intent) {
        // Either check is enough. Both return false for a null intent or a null action.
        return isValidAction(intent) || isValidKeyEvent(intent);
    }

    private boolean isValidAction(final Intent intent) {
        boolean isActionValid = false;

        try {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                // Matching ignores case, and the plain "updateWidgetLayout" action is accepted
                // next to the three notification actions.
                if (action.equalsIgnoreCase(NotificationBroadcast.ACTION_PREVIOUS) ||
                        action.equalsIgnoreCase(NotificationBroadcast.ACTION_NEXT) ||
                        action.equalsIgnoreCase(NotificationBroadcast.ACTION_PLAY) ||
                        action.equalsIgnoreCase("updateWidgetLayout")) {
                    Log.d("isValidIntentAction", "Action Caught inside isUpdateViews is " + action);
                    isActionValid = true;
                }
            }
        }
        catch (final Exception e) {
            // Any exception leaves the result false, so the widget is simply not rebuilt.
            e.printStackTrace();
            Log.d("isValidIntentAction", "Exception thrown.");
        }
        Log.d("MyWidgetProvider", "Intent a Valid IntentAction ?------>" + isActionValid);
        return isActionValid;
    }

    private boolean isValidKeyEvent(final Intent intent) {
        boolean isKeycodeValid = false;
        //Used only if user presses play/pause,next,previous or stop button from the headset
        try {
            // Only ACTION_MEDIA_BUTTON carrying a key event counts. The seven listed key codes are
            // accepted whether the event is a key down or a key up, since the event's own action
            // is not read.
            if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
                KeyEvent event = (KeyEvent)intent.getExtras().get(Intent.EXTRA_KEY_EVENT);

                int keycode = event.getKeyCode();
                switch (keycode) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        Log.d("TAG", "TAG: KEYCODE OBTAINED IS " + keycode);
                        isKeycodeValid = true;
                        break;
                    default:
                        isKeycodeValid = false;
                }
            }
            else {
                isKeycodeValid = false;
            }
        }
        catch (final Exception e) {
            // An exception while reading the extras leaves the result false.
            Log.d("isValidKeycodeEvent", "Exception Inside isValidKeycodeEvent");
        }
        Log.d("isValidKeycodeEvent", "Is the Intent a valid Keycode event? ------>" + isKeycodeValid);
        return isKeycodeValid;
    }

    private void updateWidgetViews(final Context context) {
        try {
            // The ComponentName covers every instance of this provider, so all placed widgets get
            // the same views.
            ComponentName thisWidget = new ComponentName(context, MyWidgetProvider.class);

            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.updateAppWidget(thisWidget, buildWidgetViews(context));
        }
        catch (final Exception e) {
            Log.d("Update Widget", "Updating Widget Views failed..Exception throwin insdie UpdateWidgetViews method");
        }
    }

    static RemoteViews buildWidgetViews(final Context context) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_big);
        try {
            Log.d("ASYNC TASK", "Within Get Notification Views");
            // The art is scaled to 400 by 400 before it is set. An exception here skips only the
            // image, and the button and text below are still filled in.
            if (NowPlaying.albumArt != null) {
                updateViews.setImageViewBitmap(
                        R.id.custom_notify_album_art, BackgroundHelper.scaleBitmap(NowPlaying.albumArt, 400, 400));
            }

        }
        catch (final Exception e) {
            e.printStackTrace();
            Log.e("BITMAP", "Exception thrown because of memory allocation");
        }
        //To Change the play/pause button
        if (PlayHelperFunctions.isPlaying == false) {
            updateViews.setImageViewResource(
                    R.id.custom_notify_play_pause, R.drawable.play);
        } else {
            updateViews.setImageViewResource(
                    R.id.custom_notify_play_pause, R.drawable.pause);
        }
        // The button sends the same ACTION_PLAY whatever the state. Only the icon reflects whether
        // music is playing.
        updateViews.setOnClickPendingIntent(R.id.custom_notify_play_pause,
                NotificationBroadcast.actionIntent(context, NotificationBroadcast.ACTION_PLAY));
        updateViews.setTextViewText(R.id.custom_notify_song_name, NowPlaying.title);
        updateViews.setTextViewText(R.id.custom_notify_album_name, NowPlaying.album);

        Intent intent0 = new Intent(context, MainActivity.class);
        intent0.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a
        // new one. Request code 0 and FLAG_IMMUTABLE give a fixed intent.
        PendingIntent outerClick = PendingIntent.getActivity(context, 0, intent0, PendingIntent.FLAG_IMMUTABLE);
        updateViews.setOnClickPendingIntent(R.id.notification_outer, outerClick);

        return updateViews;
    }

}
