package com.norvolix.mp3.ark.music.player;

import android.support.v7.widget.eb;

/**
 * Each callback first recomputes hasItems from the track section alone. It then calls the
 * composite adapter, passing the ints unchanged in the track section's own numbering.
 */
class PlaylistSectionObserver extends eb {
    final CompositeListAdapter adapter;

    PlaylistSectionObserver(CompositeListAdapter compositeListAdapter) {
        this.adapter = compositeListAdapter;
    }

    @Override
    public void a() {
        this.adapter.hasItems = this.adapter.playlistAdapter.a() > 0;
        this.adapter.c();
    }

    @Override
    public void a(int i, int i2) {
        this.adapter.hasItems = this.adapter.playlistAdapter.a() > 0;
        this.adapter.a(i, i2);
    }

    @Override
    public void b(int i, int i2) {
        this.adapter.hasItems = this.adapter.playlistAdapter.a() > 0;
        this.adapter.c(i, i2);
    }

    @Override
    public void c(int i, int i2) {
        this.adapter.hasItems = this.adapter.playlistAdapter.a() > 0;
        this.adapter.d(i, i2);
    }
}
