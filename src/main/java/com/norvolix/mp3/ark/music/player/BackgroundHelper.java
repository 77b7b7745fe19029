package com.norvolix.mp3.ark.music.player;

/**
 * The name some callers use for MusicUtils; its static members are MusicUtils' own.
 */
public class BackgroundHelper extends MusicUtils {
}
