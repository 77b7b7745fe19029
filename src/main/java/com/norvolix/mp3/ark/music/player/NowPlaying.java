package com.norvolix.mp3.ark.music.player;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Playback state shared across the whole process through static fields, so every reader sees the
 * same values.
 */
public class NowPlaying {
    static ArrayList selectedIds = new ArrayList();
    static ArrayList selectedPaths = new ArrayList();
    static String title;
    static String artist;
    static String album;
    static String path;
    static Long songId;
    static int position;
    static int duration;
    static Bitmap albumArt;
    static int repeatMode;
    static boolean shuffleEnabled;
    static int queueIndex;
}
