package com.norvolix.mp3.ark.music.player;

import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of one playlist in SongsUnderTest: TrackListAdapter's rows, which DragSwipeCallback
 * moves (the member keeps its new place in the playlist) or removes from the playlist.
 */
class PlaylistAdapter3 extends TrackListAdapter implements PageScrollListener {
    final DragStartListener dragListener;
    final Long playlistId;

    PlaylistAdapter3(List songs, ArrayList songIds, SongsUnderTest activity, DragStartListener dragListener, Long playlistId) {
        super(activity, songs, songIds, activity);
        this.dragListener = dragListener;
        this.playlistId = playlistId;
    }

    @Override
    public void onPageScrolled(int from, int to) {
        tracks.add(to, tracks.remove(from));
        ids.add(to, ids.remove(from));
        MediaStore.Audio.Playlists.Members.moveItem(activity.getContentResolver(), playlistId, from, to);
        notifyItemMoved(from, to);
    }

    @Override
    public void onPageSelected(int position) {
        MusicUtils.removeFromPlaylist(activity, playlistId, Long.parseLong((String) ids.get(position)));
        ids.remove(position);
        removeTrack(position);
    }
}
