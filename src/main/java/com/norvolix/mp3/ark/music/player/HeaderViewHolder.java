/*
 * Wraps a header row and looks up its text view by the resource id the caller passes, so one
 * holder class works with different header layouts.
 */
package com.norvolix.mp3.ark.music.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class HeaderViewHolder extends RecyclerView.ViewHolder
{
    public TextView textView;

    public HeaderViewHolder(View itemView,int resourceId)
    {

        super(itemView);
        this.textView = (TextView) itemView.findViewById(resourceId);

    }


}
