/*
 * Forwards change notices from the composite adapter's track adapter to the composite adapter
 * itself. Before each notify it resets the composite's hasItems flag, so the flag is already
 * current when the composite rebinds.
 */
package com.norvolix.mp3.ark.music.player;

import android.support.v7.widget.RecyclerView.AdapterDataObserver;

/**
 * Each callback first recomputes hasItems from the track section alone. It then calls the
 * composite adapter, passing the ints unchanged in the track section's own numbering.
 */
class TrackSectionObserver extends AdapterDataObserver {
    final CompositeListAdapter adapter;

    TrackSectionObserver(CompositeListAdapter compositeListAdapter) {
        this.adapter = compositeListAdapter;
    }

    @Override
    public void onChanged() {
        this.adapter.hasItems = this.adapter.trackAdapter.getItemCount() > 0;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int i, int i2) {
        this.adapter.hasItems = this.adapter.trackAdapter.getItemCount() > 0;
        this.adapter.notifyItemRangeChanged(i, i2);
    }

    @Override
    public void onItemRangeInserted(int i, int i2) {
        this.adapter.hasItems = this.adapter.trackAdapter.getItemCount() > 0;
        this.adapter.notifyItemRangeInserted(i, i2);
    }

    @Override
    public void onItemRangeRemoved(int i, int i2) {
        // For example, removing the last remaining track leaves a count of 0. hasItems is then
        // false before notifyItemRangeRemoved is sent.
        this.adapter.hasItems = this.adapter.trackAdapter.getItemCount() > 0;
        this.adapter.notifyItemRangeRemoved(i, i2);
    }
}
