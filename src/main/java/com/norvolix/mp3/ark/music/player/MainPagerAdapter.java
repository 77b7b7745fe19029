/*
 * Supplies the six main pager pages, each a new fragment created for its position. When a page is
 * destroyed, its fragment is removed from the fragment manager rather than kept, so the pager has
 * to call getItem for a new instance when the page comes back. Page titles come from the
 * activity's pageTitles list.
 */
package com.norvolix.mp3.ark.music.player;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

//supply the fragments of the main pager
class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment currentFragment;

        // Positions 0 to 5 give tracks, albums, artists, genres, playlists and folders. Any other
        // position falls back to tracks.
        switch (position) {
            case 0:
                currentFragment = TracksFragment.newInstance("FirstFragment Instance 1");
                break;

            case 1:
                currentFragment = AlbumsFragment.newInstance("SecondFragment, Instance 1");
                break;

            case 2:
                currentFragment = ArtistsFragment.newInstance("ThirdFragment, Instance 1");
                break;

            case 3:
                currentFragment = GenreListFragment.newInstance("ThirdFragment, Instance 2");
                break;

            case 4:
                currentFragment = PlaylistsFragment.newInstance("ThirdFragment, Instance 3");
                break;

            case 5:
                currentFragment = FolderFragment.newInstance("ThirdFragment, Instance 3");
                break;

            default:
                currentFragment = TracksFragment.newInstance("ThirdFragment, Default");
                break;
        }
        return currentFragment;
    }

    @Override
    public int getCount() {
        // This must match the cases 0 to 5 above. getPageTitle(int) indexes pageTitles by position, so that
        // list needs at least 6 entries.
        return 6;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the activity list directly, so pageTitles must be filled before the pager asks for
        // titles.
        return activity.pageTitles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        // The fragment is removed in its own transaction. commitAllowingStateLoss lets this run
        // even after the activity's state has been saved, at the cost of that change possibly not
        // being kept in the saved state.
        FragmentTransaction t = fragment.getFragmentManager().beginTransaction();
        t.remove(fragment);
        t.commitAllowingStateLoss();
        super.destroyItem(container, position, object);
    }
}
