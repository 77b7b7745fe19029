/*
 * Applies the album layout picked in the settings dialog: it writes AppSettings.albumViewType,
 * updates the label in SettingsMainActivity (reached through owner.owner) and confirms with a
 * toast.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;
import android.widget.Toast;

class ViewTypeDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final ViewTypeClickListener owner;

    ViewTypeDialogListener(ViewTypeClickListener viewtypeclicklistener)
    {
        owner = viewtypeclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // i is the chosen position. AppSettings.albumViewType takes 0 for grid and 1 for list.
        switch(i)
        {
        case 0:
            AppSettings.albumViewType = 0;
            owner.owner.albumViewLabel.setText(R.string.view_type_gridview);
            Toast.makeText(owner.owner, R.string.shown_in_gridview_toast, Toast.LENGTH_SHORT).show();
            break;
        
        case 1:
            AppSettings.albumViewType = 1;
            owner.owner.albumViewLabel.setText(R.string.view_type_listview);
            Toast.makeText(owner.owner, R.string.shown_in_listview_toast, Toast.LENGTH_SHORT).show();
            break;
        // Any other position falls back to the grid value and label without a toast, so the stored
        // value stays 0 or 1.
        default:
            AppSettings.albumViewType = 0;
            owner.owner.albumViewLabel.setText(R.string.view_type_gridview);
            break;
        }
    }
}
