/*
 * Click handler that flips owner.floatingLyricsCheckBox, so the box's own change listener, if any,
 * gets the new state just as if the box itself had been tapped.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class FloatingLyricsClickListener
    implements android.view.View.OnClickListener
{
    final SettingsMainActivity owner;

    FloatingLyricsClickListener(SettingsMainActivity settingsmainactivity)
    {
        owner = settingsmainactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Inverts floatingLyricsCheckBox on every click, so the whole control toggles it.
        if(owner.floatingLyricsCheckBox.isChecked())
            owner.floatingLyricsCheckBox.setChecked(false);
        else
            owner.floatingLyricsCheckBox.setChecked(true);
    }
}
