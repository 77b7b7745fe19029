/*
 * One static Context shared across the app; null until assigned.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;

/**
 * Keeps the context the widget last loaded the saved state with.
 */
public class AppContextHolder {
    public static Context context;
}
