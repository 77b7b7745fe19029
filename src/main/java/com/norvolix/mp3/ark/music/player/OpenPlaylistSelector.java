package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.view.View;

//This is the select playlist button
//Activity launch button
class OpenPlaylistSelector implements View.OnClickListener
{
    final NowPlayingListTest activity;

    OpenPlaylistSelector(NowPlayingListTest activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The extra key "selectedIdList" must match what PlayListSelectionTest reads.
        Intent launchIntent = new Intent(activity, PlayListSelectionTest.class);
        //attach list of selected id's to this intent
        launchIntent.putExtra("selectedIdList", NowPlaying.selectedIds);
        activity.startActivity(launchIntent);
    }
}
