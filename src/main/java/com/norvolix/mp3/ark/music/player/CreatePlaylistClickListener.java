/*
 * Forwards a click on the new-playlist button to PlaylistsFragment.showCreatePlaylistDialog, which
 * builds and shows the name prompt.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

// Represents onclick function of 'new playlist' button
class CreatePlaylistClickListener implements View.OnClickListener {

    final PlaylistsFragment owner;

    CreatePlaylistClickListener(PlaylistsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.showCreatePlaylistDialog();
    }
}
