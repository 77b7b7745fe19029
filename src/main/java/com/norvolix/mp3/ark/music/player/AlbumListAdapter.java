/*
 * Shows AlbumItem entries as cards in the album section of CompositeListAdapter, using its fonts
 * and the colours in ThemeColors. Each bound card gets an AlbumOpenListener and an
 * AlbumMenuClickListener, both holding the position it was bound at. The menu listener calls
 * showItemMenu, which attaches an AlbumMenuItemListener to a popup. removeItem is how the delete
 * flow shrinks the list, and its notifications reach the composite list through the
 * AlbumSectionObserver registered on this adapter.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import java.util.List;

class AlbumListAdapter extends RecyclerAdapterBase {
    final CompositeListAdapter parentAdapter;
    /**
     * This is handed unchanged to every AlbumSectionViewHolder this adapter creates.
     */
    private ItemClickListener callback;
    /**
     * This is the list object passed to the constructor, so removals here change that same list.
     */
    List items;
    Activity activity;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        bindViewHolder((AlbumSectionViewHolder) viewHolder, i);
    }

    public AlbumSectionViewHolder createHolder(ViewGroup viewGroup, int i) {
        return new AlbumSectionViewHolder(this, this.activity, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_layout_test, viewGroup, false), this.callback);
    }

    public void bindViewHolder(AlbumSectionViewHolder albumViewHolder2, int i) {
        // With theme mode 2 every card gets cardColor. Otherwise cards alternate: position 0 gets
        // altCardColor, position 1 gets cardColor, position 2 gets altCardColor again.
        if (ThemeColors.themeMode == 2) {
            albumViewHolder2.card.setCardBackgroundColor(ThemeColors.cardColor);
        } else if (i % 2 != 0) {
            albumViewHolder2.card.setCardBackgroundColor(ThemeColors.cardColor);
        } else {
            albumViewHolder2.card.setCardBackgroundColor(ThemeColors.altCardColor);
        }
        albumViewHolder2.titleView.setText(((AlbumItem) this.items.get(i)).getTitle());
        albumViewHolder2.titleView.setTextColor(ThemeColors.titleTextColor);
        albumViewHolder2.titleView.setTypeface(this.parentAdapter.regularFont);
        albumViewHolder2.artistView.setText(((AlbumItem) this.items.get(i)).getArtist());
        albumViewHolder2.artistView.setTextColor(ThemeColors.subtitleTextColor);
        albumViewHolder2.artistView.setTypeface(this.parentAdapter.regularFont);
        albumViewHolder2.trackCountView.setText(((AlbumItem) this.items.get(i)).getTrackCount() + " tracks");
        albumViewHolder2.trackCountView.setTextColor(ThemeColors.subtitleTextColor);
        albumViewHolder2.trackCountView.setTypeface(this.parentAdapter.lightFont);
        // Both listeners keep i from this bind. They look up items at that index only when
        // clicked, so the holder must be rebound whenever its position shifts.
        albumViewHolder2.card.setOnClickListener(new AlbumOpenListener(this, i));
        albumViewHolder2.overflowButton.setOnClickListener(new AlbumMenuClickListener(this, i));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public AlbumListAdapter(CompositeListAdapter compositeListAdapter, ItemClickListener itemClickListener, List list, Activity activity) {
        this.parentAdapter = compositeListAdapter;
        this.callback = itemClickListener;
        this.items = list;
        this.activity = activity;
    }

    void showItemMenu(View view, Activity activity, AlbumItem albumItem) {
        // While MainActivity.actionModeActive is set, no menu is shown.
        if (!MainActivity.actionModeActive) {
            PopupMenu popupMenu = new PopupMenu(activity, view);
            popupMenu.inflate(R.menu.menu_non_track_no_delete);
            // indexOf returns the first equal element's index, or -1 if the item is gone. This
            // index is what a later delete passes to removeItem.
            int indexOf = this.items.indexOf(albumItem);
            Long albumId = albumItem.getId();
            String albumName = albumItem.getTitle();
            popupMenu.setOnMenuItemClickListener(new AlbumMenuItemListener(this, activity, albumId, albumName, indexOf));
            popupMenu.show();
        }
    }

    public void removeItem(int i) {
        this.items.remove(i);
        notifyItemRemoved(i);
        // The range start is the removed index and the count is the new size. Removing index 2
        // from 5 items rebinds from 2 with count 4, so the cards that moved up get listeners
        // holding their new positions.
        notifyItemRangeChanged(i, this.items.size());
    }
}
