package com.norvolix.mp3.ark.music.player;

import android.view.View;

class PlaylistItemClickListener implements View.OnClickListener {
    final PlaylistAdapter2 adapter;
    final int position;

    PlaylistItemClickListener(PlaylistAdapter2 _adapter, int _position) {
        adapter = _adapter;
        position = _position;
    }

    @Override
    public void onClick(View v) {
        // Reads the item from the shared static list when clicked, using the position stored at
        // bind time.
        adapter.showPopupMenu(v, adapter.activity, (PlaylistItem) PlaylistAdapter2.playlists.get(position));
    }
}
