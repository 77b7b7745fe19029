/*
 * Posted by SoundFileLoadThread so that finishOpeningSoundFile runs on the handler's thread after
 * a load that was not cancelled.
 */
package com.norvolix.mp3.ark.music.player;

class FinishOpenRunnable implements Runnable {

    final SoundFileLoadThread loadThread;

    FinishOpenRunnable(SoundFileLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void run() {
        loadThread.activity.finishOpeningSoundFile();
    }
}
