/*
 * When the service's MediaPlayer finishes a track, hands the event to
 * PlayHelperFunctions.onPlaybackCompleted with the service's application context.
 */
package com.norvolix.mp3.ark.music.player;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final UpdateWidgetService service;
    MediaCompletionListener(UpdateWidgetService service){
        this.service = service;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        PlayHelperFunctions.onPlaybackCompleted(service.getApplicationContext());
    }
}
