/*
 * Shows the album view choice as a list dialog titled select_album_view, built from the given
 * strings. ViewTypeDialogListener turns the picked position into the grid or list setting.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

import java.util.ArrayList;

class ViewTypeClickListener
    implements android.view.View.OnClickListener
{
    /**
     * The list is copied into a String array on each tap, so it must hold only strings.
     */
    final ArrayList items;
    final SettingsMainActivity owner;

    ViewTypeClickListener(SettingsMainActivity settingsmainactivity, ArrayList arraylist)
    {
        owner = settingsmainactivity;
        items = arraylist;
    }

    @Override
    public void onClick(View view)
    {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(owner);
        dialog.setTitle(owner.getString(R.string.select_album_view));
        dialog.setItems((CharSequence[])items.toArray(new String[items.size()]), new ViewTypeDialogListener(this));
        dialog.show();
    }
}
