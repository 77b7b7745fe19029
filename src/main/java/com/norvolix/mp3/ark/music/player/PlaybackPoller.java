/*
 * Polls every 100 ms on the now-playing screen's handler. Whenever the static resumed flag is set,
 * it reloads the track list once and clears the flag.
 */
package com.norvolix.mp3.ark.music.player;

//Poller for changing playback track
class PlaybackPoller implements Runnable
{
    final NowPlayingListTest activity;

    PlaybackPoller(NowPlayingListTest activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if(NowPlayingListTest.resumed)
        {
            activity.adapter.reloadTracks();
            // The flag is cleared after the reload, so each time it is set gives exactly one
            // reload.
            NowPlayingListTest.resumed = false;
        }

        // Rescheduling stops once the activity is marked destroyed, which ends the loop.
        if(!activity.destroyed) {
            activity.handler.postDelayed(this, 100);
        }
    }
}
