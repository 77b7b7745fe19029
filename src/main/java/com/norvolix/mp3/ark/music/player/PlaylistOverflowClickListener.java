/*
 * Opens the overflow menu of one playlist row by passing the clicked view, the adapter's activity
 * and the playlist at the stored position to the adapter's showPopupMenu.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class PlaylistOverflowClickListener implements View.OnClickListener {
    final PlaylistListAdapter adapter;
    final int position;

    PlaylistOverflowClickListener(PlaylistListAdapter _adapter, int _position) {
        adapter = _adapter;
        position = _position;
    }

    @Override
    public void onClick(View v) {
        // Reads the item from the shared static list when clicked, using the position stored at
        // bind time.
        adapter.showPopupMenu(v, adapter.activity, (PlaylistItem) PlaylistListAdapter.playlists.get(position));
    }
}
