/*
 * Starts the push SDK once per process in onCreate, and creates one PlayHelperService together
 * with the Application, so every screen that casts getApplication() reaches the same instance.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Application;

import com.onesignal.OneSignal;

/**
 * The app's Application: it registers the push handler that opens tapped notifications and keeps
 * the PlayHelperService that the screens share.
 */
public class MyApplication extends Application {

    private final PlayHelperService playHelperService = new PlayHelperService();

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenHandler(this))
                .init();
    }

    public PlayHelperService getPlayHelperService() {
        return playHelperService;
    }
}
