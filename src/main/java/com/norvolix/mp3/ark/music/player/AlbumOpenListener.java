/*
 * Opens SongsUnderTest for the album card that was tapped. It puts "Album" under key "X", then the
 * album's id and title, read from the adapter list at the position captured when the card was
 * bound.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.view.View;

class AlbumOpenListener implements View.OnClickListener {
    final AlbumListAdapter adapter;
    final int position;

    AlbumOpenListener(AlbumListAdapter albumListAdapter, int i) {
        this.adapter = albumListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, SongsUnderTest.class);
        intent.putExtra("X", "Album");
        intent.putExtra("id", ((AlbumItem) this.adapter.items.get(this.position)).getId());
        intent.putExtra("title", ((AlbumItem) this.adapter.items.get(this.position)).getTitle());
        this.adapter.activity.startActivity(intent);
    }
}
