package com.norvolix.mp3.ark.music.player;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.av;
import android.view.ViewGroup;

class SongPagerAdapter extends av {
    final PlayActivity activity;
    private FragmentManager fragmentManager;

    public SongPagerAdapter(PlayActivity playActivity, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        activity = playActivity;
        this.fragmentManager = supportFragmentManager;
    }


    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment a(int pos) {
        // A null or empty queue yields a fragment with id "-1", which AlbumArtFragment shows as
        // the default art.
        return NowPlaying.selectedIds == null || NowPlaying.selectedIds.size() == 0 ? AlbumArtFragment.newInstance("-1") : AlbumArtFragment.newInstance((String) NowPlaying.selectedIds.get(pos));
    }

    /**
     * Return the number of views available.
     */

    @Override
    public int b() {
        // Reads the live static queue, so the page count changes whenever the queue changes.
        return NowPlaying.selectedIds.size();
    }

    @Override
    public Object a(final ViewGroup container, final int position) {
        return super.a(container, position);
    }

}
