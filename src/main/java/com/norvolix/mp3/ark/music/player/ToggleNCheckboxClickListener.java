package com.norvolix.mp3.ark.music.player;

import android.view.View;

class ToggleNCheckboxClickListener
    implements android.view.View.OnClickListener
{
    final SettingsMainActivity owner;

    ToggleNCheckboxClickListener(SettingsMainActivity settingsmainactivity)
    {
        owner = settingsmainactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Inverts nCheckBox on every click, so the whole control toggles it.
        if(owner.nCheckBox.isChecked())
            owner.nCheckBox.setChecked(false);
        else
            owner.nCheckBox.setChecked(true);
    }
}
