/*
 * Empties the controller's shared list of transfer status rows and, when a status adapter is
 * attached, tells it to redraw the now empty list.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class ClearListClickListener
    implements android.view.View.OnClickListener
{
    final PiPowerShareController owner;

    ClearListClickListener(PiPowerShareController shareController)
    {
        owner = shareController;
    }

    @Override
    public void onClick(View view)
    {
        owner.statusItems.clear();
        if(owner.statusAdapter != null)
            owner.statusAdapter.notifyDataSetChanged();
    }
}
