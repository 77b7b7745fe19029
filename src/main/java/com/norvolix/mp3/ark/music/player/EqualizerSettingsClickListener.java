/*
 * Opens the settings screen's new-preset dialog on each click of the view it is attached to.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class EqualizerSettingsClickListener implements View.OnClickListener
{

    EqualizerSettingsClickListener( EqualizerSettings equalizersettings )
    {
        settings = equalizersettings;
    }

    @Override
    public void onClick( View view )
    {
        settings.showNewPresetDialog();
    }

    final EqualizerSettings settings;
}
