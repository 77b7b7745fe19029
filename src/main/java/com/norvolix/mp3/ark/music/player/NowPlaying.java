/*
 * Process-wide static state of current playback: the selected and original queue id lists, the
 * current song's details and art, position, duration, repeat, shuffle and queue index.
 */
package com.norvolix.mp3.ark.music.player;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class NowPlaying {
    static ArrayList<String> selectedIds = new ArrayList<String>();
    static ArrayList<String> originalQueueIds = new ArrayList<String>();
    static String title;
    static String artist;
    static String album;
    static String path;
    static Long songId;
    static int playerPosition;
    static int duration;
    static Bitmap albumArt;
    static int repeatMode;
    static boolean shuffled;
    static int queuePosition;
}
