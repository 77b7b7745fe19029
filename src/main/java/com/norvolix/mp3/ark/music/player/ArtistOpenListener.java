/*
 * Opens SongsUnderTest for the artist card that was tapped. It puts "Artist" under key "X", then
 * the artist's id and name as "title", read from the adapter list at the position captured when
 * the card was bound.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.view.View;

class ArtistOpenListener implements android.view.View.OnClickListener {
    final ArtistListAdapter adapter;
    final int position;

    ArtistOpenListener(ArtistListAdapter artistListAdapter, int i) {
        this.adapter = artistListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, SongsUnderTest.class);
        intent.putExtra("X", "Artist");
        intent.putExtra("id", ((MediaItem) this.adapter.items.get(this.position)).getId());
        intent.putExtra("title", ((MediaItem) this.adapter.items.get(this.position)).getName());
        this.adapter.activity.startActivity(intent);
    }
}
