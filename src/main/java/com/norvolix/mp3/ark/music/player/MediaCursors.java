package com.norvolix.mp3.ark.music.player;

/**
 * The name the tag editor uses for MediaQuery; its static methods are MediaQuery's own.
 */
public class MediaCursors extends MediaQuery {
}
