/*
 * Click handler for the repeat button that steps the shared NowPlaying.repeatMode to its next
 * state, swaps and tints the button icon to match, and shows a toast. It then persists the choice
 * through MusicUtils. The two drawables passed in at construction are changed in place by
 * setColorFilter, so the tint stays on them between clicks.
 */
package com.norvolix.mp3.ark.music.player;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

class RepeatClickListener implements android.view.View.OnClickListener {
    final ImageView button;
    final Drawable repeatOneIcon;
    final Drawable repeatIcon;
    final PlayActivity activity;

    RepeatClickListener(PlayActivity playactivity,final Drawable repeatIcon, final   ImageView loopButton, final Drawable repeatOneIcon) {
        activity = playactivity;
        this.repeatIcon = repeatIcon;
        button = loopButton;
        this.repeatOneIcon = repeatOneIcon;
    }

    /**
     * NowPlaying.repeatMode cycles 0 → 1 → 2 → 0. State 0 shows a tinted repeatIcon, 1 shows a
     * tinted repeatOneIcon, and 2 returns to a white repeatIcon. Any unexpected value falls through
     * to 0.
     */
    public void onClick(View view) {
        if (NowPlaying.repeatMode == 0) {
            // Both enabled states use the same red tint and the off state restores white, so the
            // colour alone tells on from off.
            repeatIcon.setColorFilter(Color.parseColor("#be4d56"), PorterDuff.Mode.SRC_ATOP);
            button.setImageDrawable(repeatIcon);
            NowPlaying.repeatMode = 1;
            Toast.makeText(activity.getApplicationContext(), R.string.repeat_on_toast, Toast.LENGTH_LONG).show();
        } else if (NowPlaying.repeatMode == 1) {
            repeatOneIcon.setColorFilter(Color.parseColor("#be4d56"), PorterDuff.Mode.SRC_ATOP);
            button.setImageDrawable(repeatOneIcon);
            NowPlaying.repeatMode = 2;
            Toast.makeText(activity.getApplicationContext(), R.string.single_repeat_on, Toast.LENGTH_LONG).show();
        } else {
            repeatIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            button.setImageDrawable(repeatIcon);
            NowPlaying.repeatMode = 0;
            Toast.makeText(activity.getApplicationContext(), R.string.repeat_off_toast, Toast.LENGTH_LONG).show();
        }

        // Saving runs after whichever branch was taken, so each click writes the new mode out
        // through MusicUtils.
        MusicUtils.savePreferences(activity.getApplicationContext());
    }
}
