package com.norvolix.mp3.ark.music.player;

import android.view.View;

class ToggleMCheckboxClickListener
    implements android.view.View.OnClickListener
{
    final SettingsMainActivity owner;

    ToggleMCheckboxClickListener(SettingsMainActivity settingsmainactivity)
    {
        owner = settingsmainactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Inverts mCheckBox on every click, so the whole control toggles it.
        if(owner.mCheckBox.isChecked())
            owner.mCheckBox.setChecked(false);
        else
            owner.mCheckBox.setChecked(true);
    }
}
