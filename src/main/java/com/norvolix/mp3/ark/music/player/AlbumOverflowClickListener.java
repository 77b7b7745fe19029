/*
 * Opens the album menu for one row: on click it reads the album at the stored position from
 * AlbumAdapter.albums and passes it, the view and the adapter's activity to showAlbumMenu.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class AlbumOverflowClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final int position;

    AlbumOverflowClickListener(AlbumAdapter albumadapter, int i) {
        adapter = albumadapter;
        position = i;
    }

    public void onClick(View view) {
        // position is fixed when the listener is created. It must still index the static
        // AlbumAdapter.albums when the click arrives.
        adapter.showAlbumMenu(view, adapter.activity, AlbumAdapter.albums.get(position));
    }
}
