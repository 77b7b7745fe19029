/*
 * Opens the ringtone editor for a track from a dialog button. It pauses playback if something is
 * playing, starts RingdroidEditActivity with the track's file path under the "path" extra, then
 * cancels the dialog.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class EditRingtoneListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final Track track;

    EditRingtoneListener(Activity activity1, Track track1){
        activity = activity1;
        track = track1;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if(PlayHelperFunctions.isPlaying){
            PlayHelperFunctions.pausePlayback();
        }
        Intent intent2 = new Intent(activity, RingdroidEditActivity.class);
        intent2.putExtra("path", track.getPath());
        activity.startActivity(intent2);
        dialog.cancel();
    }
}
