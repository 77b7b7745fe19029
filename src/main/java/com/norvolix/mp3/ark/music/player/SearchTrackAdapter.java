/*
 * Binds a list of Track objects to card rows in a RecyclerView. Each row's background is striped
 * or flat depending on the theme mode, and selected rows show an overlay instead of a menu button.
 * Every bind attaches TrackItemClickListener and TrackOverflowClickListener carrying the row
 * position, and showTrackMenu opens the per-track popup whose SearchTrackMenuListener acts on that
 * track. items and trackIds are parallel lists that removeAt shrinks together. Fonts come from the
 * owning CompositeListAdapter.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for Track rows. items holds Track objects, and trackIds is handed to playback so that a
 * tap at position i plays from that index.
 */
class SearchTrackAdapter extends RecyclerAdapterBase
{
    /**
     * Index i of items must match index i of trackIds, because a tap passes the row position as an
     * index into trackIds. removeAt removes from both lists to keep them aligned.
     */
    List items;
    public ArrayList trackIds;
    Activity activity;
    /**
     * Supplies regularFont and lightFont for every bind.
     */
    final CompositeListAdapter owner;
    /**
     * Passed unchanged to each new SearchTrackViewHolder.
     */
    private ItemClickListener config;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createTrackHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindTrackHolder((SearchTrackViewHolder) holder, position);
    }

    public SearchTrackAdapter(CompositeListAdapter owner, ItemClickListener clickListener,List items,
                         ArrayList trackIds,Activity activity)
    {
        super();
        this.owner = owner;
        this.items = items;
        this.config = clickListener;
        this.activity = activity;
        this.trackIds = trackIds;
    }

    /**
     * The row count comes from items alone, so trackIds must be at least as long for every
     * position to play correctly.
     */
    public int getItemCount()
    {
        return items.size();
    }

    public SearchTrackViewHolder createTrackHolder(ViewGroup vg, int i)
    {
        LayoutInflater inflater = LayoutInflater.from(vg.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching here
        // as well would add the view twice.
        View itemView = inflater.inflate(R.layout.track_layout_test, vg, false);
        return new SearchTrackViewHolder(this,activity,itemView,config);

    }


public void bindTrackHolder(final SearchTrackViewHolder holder, final int i)
{

    // Theme mode 2 gives every row the same background. Other modes stripe the rows: positions 0,
    // 2 and 4 get the alternate color, and 1, 3 and 5 the normal one.
    if (ThemeColors.themeMode == 2)
    {
        holder.cardView.setCardBackgroundColor(ThemeColors.backgroundColor);
    }
    else
    {
        if (i % 2 == 0)
        {
            holder.cardView.setCardBackgroundColor(ThemeColors.alternateBackgroundColor);
        }
        else
        {
            holder.cardView.setCardBackgroundColor(ThemeColors.backgroundColor);
        }
    }
    // Each element is cast to Track, so a non-Track entry in items throws ClassCastException at
    // bind time.
    holder.titleView.setText(((Track) items.get(i)).getTitle());
    holder.titleView.setTextColor(ThemeColors.titleTextColor);
    holder.titleView.setTypeface(owner.regularFont);

    holder.artistView.setText(((Track) items.get(i)).getArtist());
    holder.artistView.setTextColor(ThemeColors.subtitleTextColor);
    holder.artistView.setTypeface(owner.regularFont);

    holder.songCountView.setText(((Track) items.get(i)).getDetails());
    holder.songCountView.setTextColor(ThemeColors.subtitleTextColor);
    holder.songCountView.setTypeface(owner.lightFont);

    // The overlay and the overflow button always have opposite visibility, so a selected row hides
    // its menu button.
    holder.selectedOverlay.setVisibility(isSelected(i) ? View.VISIBLE : View.INVISIBLE);

    // Both listeners capture the position at bind time. They are replaced on every bind, so a
    // recycled holder gets the new position.
    holder.cardView.setOnClickListener(new TrackItemClickListener(this, i));

    holder.overflowButton.setOnClickListener(new TrackOverflowClickListener(this, i));

    holder.overflowButton.setVisibility(isSelected(i) ? View.INVISIBLE : View.VISIBLE);

}

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        // Adds nothing beyond the base class behaviour.
        super.onAttachedToRecyclerView(recyclerView);
    }

    void showTrackMenu(View v, Activity activity, Track track)
    {
        // No popup opens while MainActivity.actionModeActive is set.
        if (!MainActivity.actionModeActive)
        {
            PopupMenu popupMenu = new PopupMenu(activity, v);
            // The popup's entries come from this resource, and SearchTrackMenuListener handles
            // them by item id.
            popupMenu.inflate(R.menu.search_track_no_delete);
            String songName = track.getTitle();
            String songId = track.getId();
            // The position comes from indexOf rather than the bind position. It is -1 if the track
            // is no longer in items.
            int arrayPos = items.indexOf(track);
            // The menu gets a one-element id list, so play next, add to queue and delete act on
            // this track only.
            ArrayList trackIdHolder = new ArrayList();
            trackIdHolder.add(songId);
            popupMenu.setOnMenuItemClickListener(
                    new SearchTrackMenuListener(this, activity, arrayPos, trackIdHolder, songName,
                                          songId, track));
            popupMenu.show();
        }
    }

    /**
     * position must be valid in both items and trackIds; otherwise remove throws
     * IndexOutOfBoundsException before the view is notified.
     */
    public void removeAt(int position)
    {
        // The item leaves items, and its id trackIds, before the view is told, so the positions
        // after it shift down by one in both.
        items.remove(position);
        trackIds.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from position onward so their click listeners capture the new
        // positions. For example, after removing row 2, the row that was at 3 is rebound and its
        // listeners now carry 2.
        notifyItemRangeChanged(position, items.size());
    }
}
