package com.norvolix.mp3.ark.music.player;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

class RepeatClickListener implements android.view.View.OnClickListener {
    final ImageView button;
    final Drawable offIcon;
    final Drawable onIcon;
    final PlayActivity activity;

    RepeatClickListener(PlayActivity playactivity,final Drawable repeatIcon2, final   ImageView loopButton, final Drawable repeatIcon1) {
        activity = playactivity;
        onIcon = repeatIcon2;
        button = loopButton;
        offIcon = repeatIcon1;
    }

    /**
     * NowPlaying.repeatMode cycles 0 → 1 → 2 → 0. State 0 shows a tinted onIcon, 1 shows a tinted
     * offIcon, and 2 returns to a white onIcon. Any unexpected value falls through to 0.
     */
    public void onClick(View view) {
        if (NowPlaying.repeatMode == 0) {
            onIcon.setColorFilter(Color.parseColor("#be4d56"), PorterDuff.Mode.SRC_ATOP);
            button.setImageDrawable(onIcon);
            NowPlaying.repeatMode = 1;
            Toast.makeText(activity.getApplicationContext(), R.string.repeat_on_toast, Toast.LENGTH_LONG).show();
        } else if (NowPlaying.repeatMode == 1) {
            offIcon.setColorFilter(Color.parseColor("#be4d56"), PorterDuff.Mode.SRC_ATOP);
            button.setImageDrawable(offIcon);
            NowPlaying.repeatMode = 2;
            Toast.makeText(activity.getApplicationContext(), R.string.single_repeat_on, Toast.LENGTH_LONG).show();
        } else {
            onIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            button.setImageDrawable(onIcon);
            NowPlaying.repeatMode = 0;
            Toast.makeText(activity.getApplicationContext(), R.string.repeat_off_toast, Toast.LENGTH_LONG).show();
        }

        // The new mode is saved after every click.
        MusicUtils.savePreferences(activity.getApplicationContext());
    }
}
