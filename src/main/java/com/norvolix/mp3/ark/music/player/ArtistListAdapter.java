/*
 * Shows artist MediaItem entries as cards in the artist section of CompositeListAdapter, in the
 * same way as the album adapter. It also uses RecyclerAdapterBase.isSelected to toggle a selection
 * overlay and the overflow button. Each bound card gets an ArtistOpenListener and an
 * ArtistMenuClickListener holding the bind position. The menu listener calls showItemMenu, which
 * attaches an ArtistMenuListener, and removeItem changes reach the composite list through
 * ArtistSectionObserver.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import java.util.List;

class ArtistListAdapter extends RecyclerAdapterBase {
    final CompositeListAdapter parentAdapter;
    private ItemClickListener callback;
    List items;
    Activity activity;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        bindViewHolder((ArtistViewHolder) viewHolder, i);
    }

    public ArtistListAdapter(CompositeListAdapter compositeListAdapter, ItemClickListener itemClickListener, List list, Activity activity) {
        this.parentAdapter = compositeListAdapter;
        this.items = list;
        this.activity = activity;
        this.callback = itemClickListener;
    }

    public ArtistViewHolder createHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artist_layout_test, viewGroup, false);
        return new ArtistViewHolder(this, this.activity, inflate, this.callback);
    }

    public void bindViewHolder(ArtistViewHolder artistViewHolder, int i) {
        // 4 is View.INVISIBLE. It is used below to hide the overflow button on a selected card.
        int i2 = 4;
        // The colouring matches the album cards: mode 2 uses cardColor for all cards, and
        // otherwise odd positions get cardColor and even positions altCardColor.
        if (ThemeColors.themeMode == 2) {
            artistViewHolder.cardView.setCardBackgroundColor(ThemeColors.cardColor);
        } else if (i % 2 != 0) {
            artistViewHolder.cardView.setCardBackgroundColor(ThemeColors.cardColor);
        } else {
            artistViewHolder.cardView.setCardBackgroundColor(ThemeColors.altCardColor);
        }
        artistViewHolder.nameView.setText(((MediaItem) this.items.get(i)).getName());
        artistViewHolder.nameView.setTextColor(ThemeColors.titleTextColor);
        artistViewHolder.nameView.setTypeface(this.parentAdapter.regularFont);
        artistViewHolder.albumCountView.setText(((MediaItem) this.items.get(i)).getAlbumCount() + " Albums");
        artistViewHolder.albumCountView.setTextColor(ThemeColors.subtitleTextColor);
        artistViewHolder.albumCountView.setTypeface(this.parentAdapter.regularFont);
        artistViewHolder.songCountView.setText(((MediaItem) this.items.get(i)).getTrackCount() + " Tracks");
        artistViewHolder.songCountView.setTextColor(ThemeColors.subtitleTextColor);
        artistViewHolder.songCountView.setTypeface(this.parentAdapter.lightFont);
        // 0 is View.VISIBLE. The overlay shows only on selected cards, and the overflow button
        // below does the opposite, so a selected card shows the overlay without the menu button.
        artistViewHolder.selectedOverlay.setVisibility(isSelected(i) ? 0 : 4);
        // Both listeners keep i from this bind and look up the item when clicked.
        artistViewHolder.overflowButton.setOnClickListener(new ArtistMenuClickListener(this, i));
        artistViewHolder.cardView.setOnClickListener(new ArtistOpenListener(this, i));
        artistViewHolder.overflowButton.setVisibility(!isSelected(i) ? 0 : i2);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * While MainActivity.actionModeActive is set, no popup is shown.
     */
    void showItemMenu(View view, Activity activity, MediaItem mediaItem) {
        if (!MainActivity.actionModeActive) {
            PopupMenu popupMenu = new PopupMenu(activity, view);
            popupMenu.inflate(R.menu.menu_non_track_no_delete);
            // This is -1 when the item is no longer in the list. It is the index a later
            // removeItem call receives.
            int indexOf = this.items.indexOf(mediaItem);
            Long artistId = mediaItem.getId();
            String artistName = mediaItem.getName();
            popupMenu.setOnMenuItemClickListener(new ArtistMenuListener(this, activity, artistId, artistName, indexOf));
            popupMenu.show();
        }
    }

    public void removeItem(int i) {
        this.items.remove(i);
        notifyItemRemoved(i);
        // The count is the size after removal: removing index 1 from 3 rebinds from 1 with count
        // 2, refreshing the positions held by the moved cards.
        notifyItemRangeChanged(i, this.items.size());
    }
}
