/*
 * Forwards a click on the album-art view to the EditInfoActivity it was built with. The clicked
 * view itself is ignored.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

/**
 * Opens the album-art picker by calling updateInfo on the activity.
 */
class OuterArtClickListener implements android.view.View.OnClickListener
{
    OuterArtClickListener( EditInfoActivity activity )
    {
        this.activity = activity;
    }


    @Override
    public void onClick( View view )
    {
        activity.updateInfo();
    }


    final EditInfoActivity activity;
}
