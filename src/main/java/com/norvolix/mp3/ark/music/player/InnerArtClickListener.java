/*
 * Click handler holding an EditInfoActivity. The clicked view is ignored, and each click runs
 * updateInfo on the held activity.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

/**
 * Calls the same updateInfo as OuterArtClickListener does.
 */
class InnerArtClickListener implements View.OnClickListener
{
    InnerArtClickListener( EditInfoActivity activity )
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
