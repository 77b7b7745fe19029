/*
 * Pager adapter that creates one AlbumArtFragment per id in NowPlaying.selectedIds, chosen by page
 * position. FragmentStatePagerAdapter destroys pages that scroll away and keeps their saved state.
 * A recreated page builds its view again from its trackId argument.
 */
package com.norvolix.mp3.ark.music.player;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

class SongPagerAdapter extends FragmentStatePagerAdapter {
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
    public Fragment getItem(int pos) {
        // With a null or empty id list the page gets "-1", which AlbumArtFragment shows as the
        // default art.
        return NowPlaying.selectedIds == null || NowPlaying.selectedIds.size() == 0 ? AlbumArtFragment.newInstance("-1") : AlbumArtFragment.newInstance(NowPlaying.selectedIds.get(pos));
    }

    /**
     * Return the number of views available.
     */

    @Override
    public int getCount() {
        return NowPlaying.selectedIds.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        return super.instantiateItem(container, position);
    }

}
