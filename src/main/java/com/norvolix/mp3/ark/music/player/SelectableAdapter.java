package com.norvolix.mp3.ark.music.player;

import android.support.v7.widget.RecyclerView;

/**
 * The name the album, artist and queue adapters use for RecyclerAdapterBase, typed by their
 * view holder; the selection is RecyclerAdapterBase's own.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerAdapterBase<VH> {
}
