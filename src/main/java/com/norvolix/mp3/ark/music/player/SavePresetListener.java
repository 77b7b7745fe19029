/*
 * Saves the preset name typed into the dialog's text field, passing the untrimmed text to
 * addPresetName.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class SavePresetListener implements android.content.DialogInterface.OnClickListener
{

    SavePresetListener( EqualizerSettings equalizersettings, EditText edittext )
    {
        settings = equalizersettings;
        nameInput = edittext;
    }

    @Override
    public void onClick( DialogInterface dialog, int button )
    {
        String presetName = nameInput.getText().toString();
        // A name that is empty or only whitespace is rejected, and the dialog is shown again so
        // the user can retry.
        if( presetName.trim().length() <= 0 )
        {
            // Duration 0 equals Toast.LENGTH_SHORT. The settings object is passed as the Context,
            // so EqualizerSettings must be one.
            Toast.makeText( settings, "You cannot leave the Preset Name Empty!", 0 ).show();
            settings.showNewPresetDialog();
        }
        else
        {
            settings.addPresetName( presetName );
        }
    }

    final EqualizerSettings settings;
    final EditText nameInput;
}
