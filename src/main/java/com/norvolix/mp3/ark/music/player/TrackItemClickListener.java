/*
 * Routes a tap on one search result row using state reached through the adapter: its owner's
 * reason, the track ids and items, and the activity.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Tap handler for a track row. With owner.reason "general" it plays the whole list from this
 * position, and with "cutter" it opens the cutter. Any other reason ignores the tap.
 */
class TrackItemClickListener implements View.OnClickListener
{
    final SearchTrackAdapter adapter;
    /**
     * Fixed when the listener is created. It indexes adapter.items and is the start position
     * passed with adapter.trackIds.
     */
    final int position;

    TrackItemClickListener(SearchTrackAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {

        if (adapter.owner.reason.equals("general"))
        {
            BackgroundHelper.playSongs(adapter.activity,
                    adapter.trackIds, position, false);
        }
        else if (adapter.owner.reason.equals("cutter"))
        {
            // The format check comes first, so unsupported files never reach the editor.
            if (!BackgroundHelper.isSupportedFormat(((Track) adapter.items.get(position)).getPath()))
            {
                Toast.makeText(adapter.activity,
                                R.string.file_format_not_supported_to_cut,Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Playback is paused before the editor starts, and the file path is passed to it
                // under the "path" extra.
                if (PlayHelperFunctions.isPlaying)
                {
                    PlayHelperFunctions.pausePlayback();
                }
                Intent startCutActivity = new Intent(adapter.activity,
                        RingdroidEditActivity.class);
                startCutActivity.putExtra("path", ((Track)
                        adapter.items.get(position)).getPath());
                adapter.activity.startActivity(startCutActivity);
            }
        }
    }
}
