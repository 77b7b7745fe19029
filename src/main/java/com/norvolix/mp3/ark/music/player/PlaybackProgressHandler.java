/*
 * Handler that, on any message, reads the service's MediaPlayer position and duration and derives
 * the percent played.
 */
package com.norvolix.mp3.ark.music.player;

import android.os.Handler;
import android.os.Message;

class PlaybackProgressHandler extends Handler {
    final UpdateWidgetService service;

    PlaybackProgressHandler(UpdateWidgetService service1){
        service = service1;
    }

    @Override
    public void handleMessage(Message inputMessage) {
        if(service.mediaPlayer != null) {
            // Integer percent: 30000 ms into a 120000 ms track gives 25; a zero duration throws
            // ArithmeticException.
            int percentUpdate = (service.mediaPlayer.getCurrentPosition() * 100) / service.mediaPlayer.getDuration();
            Integer[] percentFloat = new Integer[]{service.mediaPlayer.getCurrentPosition(), service.mediaPlayer.getDuration(), percentUpdate};
        }
    }
}
