/*
 * Applies the equalizer picked in the settings dialog: it stores the mode in the static
 * AppSettings.equalizerMode, updates the option label in SettingsMainActivity (reached through
 * owner.owner), shows a toast and logs an Answers event.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;
import android.widget.Toast;

class EqualizerDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final EqualizerClickListener owner;

    EqualizerDialogListener(EqualizerClickListener equalizerclicklistener)
    {
        owner = equalizerclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // i is the row picked in the dialog: 0 selects mode 0 with the Pi equalizer label, and 1
        // selects mode 1 with the system equalizer label.
        switch(i)
        {
        case 0:
            AppSettings.equalizerMode = 0;
            owner.owner.equalizerOptionText.setText(R.string.use_pi_equalizer_text);
            Toast.makeText(owner.owner, R.string.pi_eq_used_toast, Toast.LENGTH_SHORT).show();
            // Any exception from the Answers call is only printed. The mode and label set above stay
            // applied.
            try
            {
                com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Pi Equalizer"));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            break;
        
        case 1:
            AppSettings.equalizerMode = 1;
            owner.owner.equalizerOptionText.setText(R.string.use_system_eq);
            Toast.makeText(owner.owner, R.string.system_eq_used_toast, Toast.LENGTH_SHORT).show();
            try
            {
                com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("System Equalizer"));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            break;
        // Any other position falls back to mode 0 and its label, with no toast and no event, so
        // the stored mode stays 0 or 1.
        default:
            AppSettings.equalizerMode = 0;
            owner.owner.equalizerOptionText.setText(R.string.use_pi_equalizer_text);
            break;
        }
    }
}
