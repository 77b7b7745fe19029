/*
 * Binds a list of AlbumItem objects to album rows and answers fast-scroll queries from an index
 * built once in the constructor. The constructor walks the names to fill letterToPosition, sorts
 * its letters into sectionLabels, then expands the sorted start positions into positionToSection;
 * the three SectionIndexer methods only read these maps. bindHolder applies theme colors, text, a
 * Glide thumbnail and selection state, and gives the overflow button a listener holding the bound
 * position. showAlbumMenu builds the popup and its listener, and removeItemAt shrinks the shared
 * list and notifies RecyclerView.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.SectionIndexer;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Lists AlbumItem rows and provides fast-scroll sections keyed by the first letter of each album
 * name.
 */
public class AlbumRowAdapter extends RecyclerAdapterBase implements SectionIndexer{

    /**
     * Uppercased first letter of an album name to the lowest list index whose name starts with it;
     * filled once in the constructor.
     */
    HashMap letterToPosition;
    /**
     * List position to section index, filled once by the constructor's boundary loop.
     */
    HashMap positionToSection;
    /**
     * Non-empty album names in reverse list order; only its size is read, as the closing boundary
     * for the section ranges.
     */
    ArrayList titles;
    /**
     * Keys of letterToPosition sorted case-insensitively; index i here is the section number the
     * fast scroller asks about.
     */
    String[] sectionLabels;
    Typeface typeface;
    /**
     * Edge length in pixels that the Glide thumbnail is resized to.
     */
    float thumbSize;
    /**
     * Given to every holder for selection taps and long presses.
     */
    private ItemClickListener clickListener;
    /**
     * The albums this adapter lists, each instance its own.
     */
    List albums;
    /**
     * Context for Glide loads, also handed to every holder.
     */
    Activity activity;

    /**
     * Delegates to createHolder, which inflates the same layout for every view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
        return createHolder(parent, layout);
    }

    /**
     * The cast holds because createHolder makes every holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AlbumRowViewHolder) holder, position);
    }

    public AlbumRowViewHolder createHolder(ViewGroup parent, int layout) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_layout_list_inner, parent, false);
        // The holder gets this adapter's albums list itself, so taps read the album now at the
        // row's position.
        return new AlbumRowViewHolder(activity, view, clickListener, albums);
    }

    public void bindHolder(AlbumRowViewHolder holder, int position) {
        // In the gloss theme (2) every card uses cardColor; otherwise odd positions use it and
        // even positions use altCardColor.
        if(ThemeColors.themeMode == 2){
            holder.card.setCardBackgroundColor(ThemeColors.cardColor);
        }
        else{
            if(position % 2 != 0) {
                holder.card.setCardBackgroundColor(ThemeColors.cardColor);
            }
            else{
                holder.card.setCardBackgroundColor(ThemeColors.altCardColor);
            }
        }
        holder.nameView.setText(((AlbumItem) albums.get(position)).getAlbumName());
        holder.nameView.setTextColor(ThemeColors.titleTextColor);
        holder.nameView.setTypeface(typeface);

        holder.artistView.setText(((AlbumItem) albums.get(position)).getArtistName());
        holder.artistView.setTextColor(ThemeColors.subtitleTextColor);
        holder.artistView.setTypeface(typeface);

        // The art path becomes a file URI; the bitmap is resized to thumbSize on both sides and
        // bypasses Glide's memory cache, and the default image shows while loading or on error.
        Glide.with(activity).load(Uri.parse("file://" + ((AlbumItem) albums.get(position)).getArtPath())).
                asBitmap().placeholder(R.drawable.music_default_small).error(R.drawable.music_default_small).skipMemoryCache(true).override((int) thumbSize, (int) thumbSize).into(holder.artView);

        // A selected row shows the overlay and hides the overflow button, so no menu can be opened
        // from it.
        holder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);

        // The listener keeps the position from bind time.
        holder.overflowView.setOnClickListener(new AlbumClickListener(this, position));
        holder.overflowView.setVisibility(isSelected(position) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount(){
        return albums.size();
    }

    @Override
    public int getSectionForPosition(int position){
        // A position missing from positionToSection falls back to the entry at key size() - 1,
        // which is the last mapped position because keys run from 0 without gaps. Any exception is
        // printed and section 0 is returned.
        int section = 0;
        try{
            if(positionToSection.size() > 0){
                Integer sectionInteger = (Integer) positionToSection.get(position);
                if(sectionInteger != null){
                    section = sectionInteger;
                }
                else{
                    section = ((Integer) positionToSection.get(positionToSection.size() - 1)).intValue();
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return section;
    }


    @Override
    public Object[] getSections(){
        // Labels are fixed at construction; removals do not change them.
        return sectionLabels;
    }

    @Override
    public int getPositionForSection(int section){
        // section must be a valid index into sectionLabels. Every label is a key of
        // letterToPosition, so the lookup finds a value.
        String title = sectionLabels[section];
        return ((Integer) letterToPosition.get(title)).intValue();
    }

    /**
     * Every item must be an AlbumItem with a non-null name, since the constructor calls
     * getAlbumName().length() on each.
     */
    public AlbumRowAdapter(ItemClickListener clickListener1, List albums1, Activity activity1){
        clickListener = clickListener1;
        typeface = Typeface.createFromAsset(activity1.getAssets() , "fonts/ProximaNova-Regular.otf");
        albums = albums1;
        activity = activity1;
        // 45 dp converted to pixels; at density 2.0 this is 90.
        thumbSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, activity1.getResources().getDisplayMetrics());

        int i = 0;
        String title = "";
        titles = new ArrayList();
        letterToPosition = new HashMap();
        positionToSection = new HashMap();

        // Walking from the end means the last put for each letter has the smallest index, so
        // letterToPosition holds where each letter first appears. For example, "Abba", "Air",
        // "Beck" at 0, 1, 2 give A→0 and B→2. Empty names are skipped.
        for(i = albums.size()-1; i >= 0; i--){


            title = ((AlbumItem) albums.get(i)).getAlbumName();
            if(title.length() >= 1){
                titles.add(title);
                // Keys are uppercased, so "air" and "Air" fall in the same section.
                letterToPosition.put(title.substring(0, 1).toUpperCase(), i);
            }

        }

        // Gathers the distinct letters; as they are already uppercase, the case-insensitive sort
        // gives plain alphabetical order, e.g. B, A becomes A, B.
        List sectionList = new ArrayList();
        for (Iterator iterator = this.letterToPosition.keySet().iterator(); iterator.hasNext();) {
            sectionList.add((String) iterator.next());
        }
        Collections.sort(sectionList, String.CASE_INSENSITIVE_ORDER);
        sectionLabels = new String[sectionList.size()];
        sectionList.toArray(sectionLabels);
        List sectionStartPositions = new ArrayList();
        for (Integer position : (Collection<Integer>) letterToPosition.values()) {
            sectionStartPositions.add(position);
        }
        // The last index is added as a closing boundary so the final section's range has an end.
        sectionStartPositions.add(this.titles.size() - 1);
        // Numeric sort, so consecutive entries bound a range. With an empty list the only entry is
        // -1, the mapping loop never runs, positionToSection stays empty and getSectionForPosition
        // returns 0.
        Collections.sort(sectionStartPositions);

        int currentStartPosition = 0;
        // Section index i counts start positions in list order. It matches the label index only
        // when the list is ordered by the same first letters. With starts [0, 2, 2]: positions 0
        // and 1 map to section 0, and 2 maps to section 1. The do-while maps at least one position
        // per boundary.
        for (i = 0; i < sectionStartPositions.size() - 1; i++) {
            int endPosition = ((Integer) sectionStartPositions.get(i + 1)).intValue();
            do {
                positionToSection.put(currentStartPosition, i);
                currentStartPosition++;
            } while (currentStartPosition < endPosition);
        }
    }

    /**
     * Opens the popup with the menu_non_track items, anchored to the clicked view, using the
     * activity passed in rather than the field.
     */
    void showAlbumMenu(View v, final Activity activity, AlbumItem album) {
        // No menu while selection mode is active.
        if (!MainActivity.actionModeActive) {
            PopupMenu popupMenu = new PopupMenu(activity, v);
            popupMenu.inflate(R.menu.menu_non_track);

            // The position is looked up by equals when the menu opens, not taken from bind time.
            int trackPosition = albums.indexOf(album);
            Long albumId = album.getAlbumId();
            String albumName = album.getAlbumName();

            // Id and name are taken now, so the listener keeps acting on this album if the row is
            // later rebound.
            popupMenu.setOnMenuItemClickListener(new AlbumMenuListener(this, activity, albumId, albumName, trackPosition));
            popupMenu.show();
        }
    }

    /**
     * notifyItemRangeChanged rebinds the rows from pos on, so their overflow listeners get their
     * new positions and the alternating card colors shift with them.
     */
    public void removeItemAt(int pos){
        // Negative positions are ignored, e.g. the -1 indexOf returns for an item not in the list.
        if(pos >= 0){
            albums.remove(pos);
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, albums.size());
        }
    }
}
