/*
 * Keeps one row's views, found once in the constructor, and handles both tap and long press on the
 * whole row. Each tap reads getAdapterPosition at that moment and uses it to index adapter.tracks
 * for the cutter path and adapter.ids for playback, so the two lists must share one order. The
 * shared static MainActivity.actionModeActive decides whether a tap plays or selects.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Row for one track: a tap opens the cutter, plays, or toggles selection depending on the host and
 * mode, and a long press asks the selection listener.
 */
public class TrackListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
{
    CardView card;
    TextView titleView;
    TextView artistView;
    TextView albumView;
    ImageView overflowView;
    View selectedOverlay;
    Activity activity;
    /**
     * May be null; both handlers check it before use.
     */
    private ItemClickListener listener;
    final TrackListAdapter adapter;

    /**
     * Registering the holder itself for click and long-click means every row is handled by the two
     * methods below, with no per-bind listener setup.
     */
    public TrackListViewHolder(TrackListAdapter adapter,Activity activity, View itemView, ItemClickListener selectionListener)
    {
        super(itemView);
        card = (CardView) itemView.findViewById(R.id.cv);
        titleView = (TextView)itemView.findViewById(R.id.playList_name);
        artistView = (TextView)itemView.findViewById(R.id.track_artist);
        albumView =(TextView) itemView.findViewById(R.id.artist_noOfSongs);
        this.activity = activity;
        overflowView= (ImageView) itemView.findViewById(R.id.my_overflow);
        this.adapter=adapter;
        selectedOverlay = itemView.findViewById(R.id.selected_overlay);
        listener = selectionListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View view) {
        // Without a selection listener the long press is not consumed, so default handling
        // continues.
        if(listener!=null)
        return listener.isSelectable(getAdapterPosition());
        else
            return false;
    }

    @Override
    public void onClick(View view)
    {
        // In the cutter list a tap opens the editor instead of playing, and unsupported formats
        // only get a toast.
        if(activity instanceof CutterListActivity){
            // The path comes from the track at the row's current adapter position, and
            // MusicUtils.isSupportedFormat decides whether the editor can open it.
            if(MusicUtils.isSupportedFormat(((Track) adapter.tracks.get(getAdapterPosition())).getPath())) {

                // Playback is paused before the editor opens, so the two never play at once.
                if(PlayHelperFunctions.isPlaying)
                    PlayHelperFunctions.pause();

                // The editor receives the file path under the extra key "path".
                Intent intent = new Intent(activity, RingdroidEditActivity.class);
                intent.putExtra("path",((Track) adapter.tracks.get(getAdapterPosition())).getPath());
                activity.startActivity(intent);
            }else{
                Toast.makeText(activity, R.string.file_format_not_supported_to_cut, Toast.LENGTH_SHORT).show();
            }
        }else {
            // Outside selection mode a tap plays the whole list from this row; in selection mode
            // it goes to the listener, if there is one.
            if (!MainActivity.actionModeActive) {
                // Playback starts from this row within the whole id list, so the rest of the list
                // follows in order.
                MusicUtils.playSongs(activity, adapter.ids, getAdapterPosition(), false);
            } else {

                if (listener != null)
                   listener.onItemClicked(getAdapterPosition());
            }
        }
    }
}
