/*
 * Checks the seconds typed in the short clips dialog, stores them in AppSettings.shortClipMillis
 * scaled by SettingsMainActivity.TIME_UNIT, updates the settings label and asks for a restart.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class ShortClipsConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final ShortClipsClickListener owner;
    final EditText secondsField;

    ShortClipsConfirmListener(ShortClipsClickListener shortclipsclicklistener, EditText edittext)
    {
        owner = shortclipsclicklistener;
        secondsField = edittext;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        String s = secondsField.getText().toString();
        // Only empty text and text containing a minus sign are rejected; both clear the field and
        // show a toast, leaving the setting unchanged.
        if(s.equals("") || s.contains("-"))
        {
            secondsField.setText("");
            Toast.makeText(owner.owner, R.string.valid_second_toast, Toast.LENGTH_SHORT).show();
        } else
        {
            AppSettings.shortClipMillis = Long.parseLong(s);
            AppSettings.shortClipMillis = AppSettings.shortClipMillis * SettingsMainActivity.TIME_UNIT;
            if(AppSettings.shortClipMillis == 0L)
                owner.owner.shortClipsSeconds.setText(R.string.zero_second);
            else
                owner.owner.shortClipsSeconds.setText(AppSettings.shortClipMillis / SettingsMainActivity.TIME_UNIT + owner.owner.getString(R.string.n_seconds));
            Toast.makeText(owner.owner, R.string.please_restart_toast, Toast.LENGTH_SHORT).show();
        }
    }
}
