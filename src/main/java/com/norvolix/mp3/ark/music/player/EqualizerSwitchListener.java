/*
 * Relays a switch's checked state to the equalizer settings screen. Turning it on switches the
 * equalizer on and records an "Equalizer ON" Answers event; turning it off only switches the
 * equalizer off.
 */
package com.norvolix.mp3.ark.music.player;

import android.widget.CompoundButton;

import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.Answers;

class EqualizerSwitchListener implements CompoundButton.OnCheckedChangeListener
{

    EqualizerSwitchListener( EqualizerSettings equalizersettings )
    {
        settings = equalizersettings;
    }

    @Override
    public void onCheckedChanged( CompoundButton compoundButton, boolean isOn )
    {
        if( isOn )
        {
            settings.turnOnEqualizer();
            // The equalizer is already on at this point, so a failing analytics call is just
            // printed and ignored.
            try
            {
                Answers.getInstance().logCustom( new CustomEvent( "Equalizer ON" ) );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
        else
        {
            settings.turnOffEqualizer();
        }
    }

    final EqualizerSettings settings;
}
