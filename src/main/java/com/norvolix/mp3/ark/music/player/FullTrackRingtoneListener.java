/*
 * Dialog button handler that ignores whichButton. cancel() runs only after applyRingtone returns,
 * so the dialog stays open while the ringtone is applied.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Applies the track as a ringtone through MusicUtils.applyRingtone, then closes the dialog; no
 * file is deleted here.
 */
final class FullTrackRingtoneListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final Track track;

    FullTrackRingtoneListener(Activity activity1, Track track1){
        activity = activity1;
        track = track1;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        MusicUtils.applyRingtone(activity, track);
        dialog.cancel();
    }
}
