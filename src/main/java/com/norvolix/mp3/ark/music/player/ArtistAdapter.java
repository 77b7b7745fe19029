/*
 * Backs a RecyclerView list of artist MediaItems and lets a fast scroller jump by first letter.
 * The constructor scans the shared static list once to build a letter-to-first-position map and a
 * position-to-section map, which getSections, getPositionForSection and getSectionForPosition then
 * read. Binding fills each row from the same list using ThemeColors and the selection state from
 * SelectableAdapter. It also wires the overflow button to a listener that calls back into
 * showPopupMenu, and removeItem edits the shared list and notifies the view.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ArtistAdapter extends SelectableAdapter implements SectionIndexer {

    /**
     * Static, so all instances and ArtistTabViewHolder share one list, and constructing a new
     * adapter replaces it for every reader.
     */
    static List artists;
    Activity activity;
    /**
     * Maps adapter position to section index; the constructor fills it so each position from 0 up
     * to the last start index gets the section whose range contains it.
     */
    HashMap  positionToSection;
    /**
     * Maps each upper-cased first letter to the lowest position whose name starts with it.
     */
    HashMap  sectionPositions;
    Typeface typeface;
    ArrayList artistNames;
    String[] sections;
    private ItemClickListener actionListener;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        onBindViewHolder((ArtistTabViewHolder) holder, i);
    }

    public Object[] getSections() {
        return sections;
    }

    public int getPositionForSection(int sectionIndex) {
        String letter = sections[sectionIndex];
        return (Integer)sectionPositions.get(letter);
    }

    /**
     * When the position has no entry, falls back to the entry keyed by the map size minus one;
     * returns 0 for an empty map or if any exception is thrown.
     */
    public int getSectionForPosition(int position) {
        int section = 0;
        try {
            if (positionToSection.size() > 0) {
                Integer integer = (Integer)positionToSection.get(position);
                if (integer != null) {
                    section = integer.intValue();
                } else {
                    integer = (Integer)positionToSection.get(positionToSection.size() - 1);
                    section = integer.intValue();
                }
            }
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        return section;
    }

    public ArtistAdapter(ItemClickListener actionListener, List items, Activity activity) {
        artists = items;
        this.activity = activity;
        this.actionListener = actionListener;
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ProximaNova-Regular.otf");

        artistNames = new ArrayList<String>();
        sectionPositions = new HashMap();
        positionToSection = new HashMap();
        int y = artists.size()-1;

        // Walking backwards means later puts overwrite earlier ones, so each letter ends with its
        // lowest position; Abba, Adele, Beck, Cher give A→0, B→2, C→3. Empty names are skipped and
        // add no letter.
        while (y >= 0) {
            String name = ((MediaItem)artists.get(y)).getName();
            if (name.length() >= 1) {
                artistNames.add(name);
                sectionPositions.put(name.substring(0, 1).toUpperCase(), y);
            }
            y--;
        }

        Iterator iterator = sectionPositions.keySet().iterator();
        // Get list of the section letters.
        List sectionLetterList = new ArrayList();
        while (iterator.hasNext()) {
            sectionLetterList.add((String)iterator.next());
        }

        Collections.sort(sectionLetterList, String.CASE_INSENSITIVE_ORDER);
        sections = new String[sectionLetterList.size()];
        sectionLetterList.toArray(sections);

        List sectionIndices = new ArrayList();
        iterator = sectionPositions.values().iterator();

        int j = 0;

        // Get a list of where each section starts.
        while (iterator.hasNext()) {
            sectionIndices.add(iterator.next());
        }

        // Add the index of the last name to the list.
        sectionIndices.add(artistNames.size() - 1);
        //Sort the list and build the positionToSection map.
        Collections.sort(sectionIndices);
        // Each section runs from one start index up to the next, so starts [0,2,3,3] give
        // positions 0–1 section 0, position 2 section 1 and position 3 section 2. The do-while
        // always writes the start itself, even when the next start is equal. Section numbers
        // follow the order of start positions.
        for (int i = 0; i < sectionIndices.size() - 1; i++) {
            int startIndex = ((Integer)sectionIndices.get(i + 1)).intValue();
            do {
                positionToSection.put(j, i);
            } while (++j < startIndex);
        }

    }

    public ArtistTabViewHolder createHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artist_layout_test, viewGroup, false);
        return new ArtistTabViewHolder(this, activity, itemView, actionListener);
    }

    public void onBindViewHolder(ArtistTabViewHolder holder, int position) {
        // Mode 2 gives every row one card colour; other modes alternate, with odd rows cardColor
        // and even rows altCardColor.
        if (ThemeColors.mode == 2) {
            holder.cardView.setCardBackgroundColor(ThemeColors.cardColor);
        } else if (position % 2 != 0) {
            holder.cardView.setCardBackgroundColor(ThemeColors.cardColor);
        } else {
            holder.cardView.setCardBackgroundColor(ThemeColors.altCardColor);
        }
        holder.titleText.setText(((MediaItem)artists.get(position)).getName());
        holder.titleText.setTextColor(ThemeColors.titleColor);
        holder.titleText.setTypeface(typeface);
        holder.albumCountText.setText((((MediaItem)artists.get(position)).getAlbumCount()) + " Albums");
        holder.albumCountText.setTextColor(ThemeColors.subtitleColor);
        holder.albumCountText.setTypeface(typeface);
        holder.trackCountText.setText((((MediaItem)artists.get(position)).getTrackCount()) + " Tracks");
        holder.trackCountText.setTextColor(ThemeColors.subtitleColor);
        holder.trackCountText.setTypeface(typeface);
        // Selected rows show the overlay and hide the overflow button, so the menu cannot be
        // opened from them.
        holder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
        holder.overflowButton.setOnClickListener(new ArtistOverflowClickListener(this, position));
        holder.overflowButton.setVisibility(isSelected(position) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    void showPopupMenu (View v, Activity a, MediaItem item) {
        // No menu opens while the activity's action mode is active.
        if (!MainActivity.actionModeActive) {
            PopupMenu popupMenu = new PopupMenu(a, v);
            popupMenu.inflate(R.menu.menu_non_track);
            // indexOf compares with equals and returns -1 if the item is no longer in the list.
            final int pos = artists.indexOf(item);
            final Long id = item.getId();
            final String name = item.getName();
            popupMenu.setOnMenuItemClickListener(new ArtistTabMenuListener(this, a, id, name, pos));
            popupMenu.show();
        }
    }

    public void removeItem(int position) {
        // Negative positions, such as -1 from indexOf, are ignored. The range change rebinds the
        // shifted rows so their overflow listeners, which capture the position at bind time, get
        // the new positions.
        if (position >= 0) {
            this.artists.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, artists.size());
        }
    }
}
