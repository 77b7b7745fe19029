package com.norvolix.mp3.ark.music.player;

/**
 * The name LoadTracksTask uses for NowPlaying; its static fields are NowPlaying's own.
 */
public class PlayerState extends NowPlaying {
}
