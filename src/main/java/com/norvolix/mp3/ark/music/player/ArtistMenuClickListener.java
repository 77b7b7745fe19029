/*
 * Opens the overflow menu for one artist card. It passes the clicked view and the MediaItem at the
 * bind-time position to ArtistListAdapter.showItemMenu.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class ArtistMenuClickListener implements View.OnClickListener {
    final ArtistListAdapter adapter;
    final int position;

    ArtistMenuClickListener(ArtistListAdapter artistListAdapter, int i) {
        this.adapter = artistListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showItemMenu(view, this.adapter.activity, (MediaItem) this.adapter.items.get(this.position));
    }
}
