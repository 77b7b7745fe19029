/*
 * Opens the overflow menu for one album card. It passes the clicked view and the AlbumItem at the
 * bind-time position to AlbumListAdapter.showItemMenu.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class AlbumMenuClickListener implements View.OnClickListener {
    final AlbumListAdapter adapter;
    final int position;

    AlbumMenuClickListener(AlbumListAdapter albumListAdapter, int i) {
        this.adapter = albumListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showItemMenu(view, this.adapter.activity, (AlbumItem) this.adapter.items.get(this.position));
    }
}
