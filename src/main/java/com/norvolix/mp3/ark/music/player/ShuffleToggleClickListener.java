/*
 * Toggles shuffle on the play screen. Turning it on shuffles NowPlaying.selectedIds in place;
 * turning it off refills the same list from NowPlaying.originalQueueIds. Both paths re-find
 * queuePosition from NowPlaying.songId, recolour the shared shuffle icon, refresh the activity's
 * queue view, and save preferences.
 */
package com.norvolix.mp3.ark.music.player;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Collections;
import java.util.Random;

class ShuffleToggleClickListener implements android.view.View.OnClickListener {
    final ImageView button;
    final Drawable shuffleIcon;
    final PlayActivity activity;

    ShuffleToggleClickListener(PlayActivity playactivity, Drawable drawable, ImageView imageview) {
        activity = playactivity;
        shuffleIcon = drawable;
        button = imageview;
    }

    public void onClick(View view) {
        // Here NowPlaying.shuffled marks shuffle as on. It is toggled together with the queue
        // order.
        if (!NowPlaying.shuffled) {
            Toast.makeText(activity.getApplicationContext(), R.string.shuffle_on_toast, Toast.LENGTH_LONG).show();
            // Shuffles the queue in place with a nanoTime seed, so each click gives a new order.
            Collections.shuffle(NowPlaying.selectedIds, new Random(System.nanoTime()));
            // Re-finds the current song so playback continues from it. indexOf gives -1 if songId
            // is not in the list.
            NowPlaying.queuePosition = NowPlaying.selectedIds.indexOf(NowPlaying.songId.toString());
            NowPlaying.shuffled = true;
            // The colour filter is set on the shared Drawable, and the drawable is set on the
            // button again so the tint shows.
            shuffleIcon.setColorFilter(Color.parseColor("#be4d56"), PorterDuff.Mode.SRC_ATOP);
            button.setImageDrawable(shuffleIcon);
            activity.refreshQueue();
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.shuffle_off_toast, Toast.LENGTH_LONG).show();
            // The list is cleared and refilled rather than replaced, so code holding a reference
            // to NowPlaying.selectedIds sees the restored order.
            NowPlaying.selectedIds.clear();
            // Rebuilds the queue from NowPlaying.originalQueueIds, replacing the shuffled order, then
            // locates the current song again.
            NowPlaying.selectedIds.addAll(NowPlaying.originalQueueIds);
            NowPlaying.queuePosition = NowPlaying.selectedIds.indexOf(NowPlaying.songId.toString());
            NowPlaying.shuffled = false;
            shuffleIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            button.setImageDrawable(shuffleIcon);
            activity.refreshQueue();
        }

        // Runs after either branch, so the new flag, order and queue position are saved together.
        MusicUtils.savePreferences(activity.getApplicationContext());

    }
}
