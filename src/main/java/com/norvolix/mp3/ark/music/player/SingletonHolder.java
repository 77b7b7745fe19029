/*
 * Keeps the single MediaLibraryNotifier that getInstance returns.
 */
package com.norvolix.mp3.ark.music.player;

class SingletonHolder {
    /**
     * Created when this class is first initialised, which the JVM does once and thread-safely on
     * the first call to getInstance.
     */
    static final MediaLibraryNotifier instance = new MediaLibraryNotifier();
}
