/*
 * Shows the equalizer choice as a list dialog built from the given strings and hands the picked
 * position to EqualizerDialogListener, which turns positions 0 and 1 into the two equalizer modes.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

import java.util.ArrayList;

class EqualizerClickListener
    implements android.view.View.OnClickListener
{
    final ArrayList items;
    final SettingsMainActivity owner;

    EqualizerClickListener(SettingsMainActivity settingsmainactivity, ArrayList arraylist)
    {
        owner = settingsmainactivity;
        items = arraylist;
    }

    @Override
    public void onClick(View view)
    {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(owner);
        dialog.setTitle(owner.getString(R.string.equalizer));
        // The list is copied into a String array on each tap, so it must hold only strings.
        dialog.setItems((CharSequence[])items.toArray(new String[items.size()]), new EqualizerDialogListener(this));
        dialog.show();
    }
}
