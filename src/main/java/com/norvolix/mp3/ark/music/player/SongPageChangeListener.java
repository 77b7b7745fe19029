/*
 * Keeps playback in step with the play screen's ViewPager. onPageSelected records the page in
 * activity.selectedPage. When scrolling settles to idle, the listener steps tracks with
 * playPrevious or playNext until NowPlaying.queuePosition equals that page, unless
 * PlayHelperFunctions.ignoreNextScroll was set for this change.
 */
package com.norvolix.mp3.ark.music.player;

import android.support.v4.view.ViewPager;
import android.util.Log;

class SongPageChangeListener implements ViewPager.OnPageChangeListener {
    final PlayActivity activity;

    SongPageChangeListener(PlayActivity playactivity) {
        activity = playactivity;
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        // Only the index is stored here; playback changes wait for the idle state.
        activity.selectedPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        boolean flag = false;
        // One-shot: the flag is cleared here, so only this state change skips the catch-up below.
        if (PlayHelperFunctions.ignoreNextScroll) {
            flag = true;
            PlayHelperFunctions.ignoreNextScroll = false;
        }
        Log.i("OnPageScrollStateChangd", (new StringBuilder()).append("state at the START ").append(i).toString());
        // Playback is synced only once the pager reaches the idle state.
        if (i == ViewPager.SCROLL_STATE_IDLE) {
            activity.applyScrollState(i);
            if (!flag)
                do {
                    if (NowPlaying.queuePosition == activity.selectedPage)
                        break;
                    if (NowPlaying.queuePosition > activity.selectedPage) {
                        activity.trackChangeFlag = false;
                        PlayHelperFunctions.playPrevious(activity.getApplicationContext());
                    } else if (NowPlaying.queuePosition < activity.selectedPage) {
                        activity.trackChangeFlag = false;
                        PlayHelperFunctions.playNext(activity.getApplicationContext());
                    }
                } while (true);
        }
    }
}
