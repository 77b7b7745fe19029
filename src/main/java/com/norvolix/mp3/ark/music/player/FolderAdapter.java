/*
 * Rows are ListItems whose titles are shown. Which rows are folders is decided only by
 * fragment.subfolders.size(), so items must hold the sub-folders first and in exactly that number.
 * Navigation state (currentPath, depth) lives in the fragment: a folder tap changes it and asks
 * the fragment to rebuild the list. Selection comes from RecyclerAdapterBase through isSelected.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the folders tab: the sub-folders of fragment.currentPath, then its song files. A tap on
 * a folder goes down into it, a tap on a file plays the folder's files from it; in an action mode
 * taps and long presses go to the listener.
 */
public class FolderAdapter extends RecyclerAdapterBase {

    final FolderFragment fragment;
    final ItemClickListener listener;
    final ArrayList items;
    final Activity activity;
    Typeface typeface;

    public FolderAdapter(FolderFragment fragment, ItemClickListener listener, ArrayList items, Activity activity) {
        this.fragment = fragment;
        this.listener = listener;
        this.items = items;
        this.activity = activity;
        // The font is loaded once here and shared by every row.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ProximaNova-Regular.otf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.genre_layout_test, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FolderHolder holder = (FolderHolder) viewHolder;
        // Rows alternate colours: positions 0, 2 and 4 use alternateCardColor, and odd positions
        // use cardColor.
        holder.card.setCardBackgroundColor(position % 2 == 0 ? ThemeColors.alternateCardColor : ThemeColors.cardColor);
        holder.nameView.setText(((ListItem) items.get(position)).getTitle());
        holder.nameView.setTextColor(ThemeColors.textColor);
        holder.nameView.setTypeface(typeface);
        // No row in this tab shows the overflow button.
        holder.itemView.findViewById(R.id.my_overflow).setVisibility(View.GONE);
        // INVISIBLE, not GONE, keeps the overlay's space in the layout.
        holder.itemView.findViewById(R.id.selected_overlay).setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        CardView card;
        TextView nameView;

        FolderHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.cv);
            nameView = (TextView) itemView.findViewById(R.id.playList_name);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (MainActivity.actionModeActive) {
                // In an action mode every tap goes to the listener, folders included, so no
                // navigation happens.
                listener.onItemClick(position);
            } else if (position < fragment.subfolders.size()) {
                // Appends the title plus "/", which keeps currentPath ending in a slash: "/music/"
                // becomes "/music/rock/".
                fragment.currentPath += ((ListItem) items.get(position)).getTitle() + "/";
                fragment.depth++;
                fragment.refreshList();
            } else {
                // Files follow the folders, so the start index subtracts the folder count. With 2
                // folders, row 5 plays currentNames from index 3.
                MusicUtils.playSongs(activity, fragment.currentNames, position - fragment.subfolders.size(), false);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // listener is used here with no null check, so this adapter needs a non-null one.
            return listener.onItemLongClick(getAdapterPosition());
        }
    }
}
