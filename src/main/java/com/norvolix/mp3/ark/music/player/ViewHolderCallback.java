/*
 * Single-method interface that passes a RecyclerView view holder to onStartDrag.
 */
package com.norvolix.mp3.ark.music.player;

import android.support.v7.widget.RecyclerView;

public interface ViewHolderCallback {

    public void onStartDrag(RecyclerView.ViewHolder vh);
}
