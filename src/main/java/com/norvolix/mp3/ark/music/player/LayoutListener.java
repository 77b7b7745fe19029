package com.norvolix.mp3.ark.music.player;

import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

//Global layout listener for the now playing list; it does nothing on layout
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    RecyclerView recyclerView;
    NowPlayingListTest activity;

    /**
     * This runs on every global layout pass, so any work added here must stay cheap.
     */
    @Override
    public void onGlobalLayout()
    {
    }
}
