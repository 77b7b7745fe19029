package com.norvolix.mp3.ark.music.player;

import android.view.View;

/**
 * Opens the album menu for the entry at the bound position in the adapter's list.
 */
class AlbumClickListener implements View.OnClickListener {

    final AlbumRowAdapter adapter;
    final int pos;
    AlbumClickListener(AlbumRowAdapter x, int position){
        adapter= x;
        this.pos= position;
    }

    @Override
    public void onClick(View v) {
        adapter.showAlbumMenu(v, adapter.activity, (AlbumItem) adapter.albums.get(pos));
    }
}
