package com.norvolix.mp3.ark.music.player;

import java.util.Observable;

//Observable singleton used to signal changes of the media library

public class MediaLibraryNotifier extends Observable {
    public static MediaLibraryNotifier getInstance() {
        // The holder class is initialised on first call, so the JVM creates the single instance
        // lazily and exactly once.
        return SingletonHolder.instance;
    }


    public void notifyChanged() {
        // This only marks the object changed. Observers hear nothing until notifyObservers is
        // called.
        getInstance().setChanged();
    }
}
