/*
 * Builds the grid of album cards and gives a fast-scroll index by the first letter of each album
 * name. The constructor reads the album list once and fills three lookups: each letter's first
 * position, each position's section number, and the sorted letter titles. The SectionIndexer
 * methods only read these lookups. Binding fills each card from the shared list, loads the cover
 * with Glide and hands the row position to the overflow and popup-menu listeners, which call back
 * into showAlbumMenu and removeItem.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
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
import java.util.Set;

public class AlbumAdapter extends SelectableAdapter<AlbumViewHolder> implements SectionIndexer {
    /**
     * Static, so every AlbumAdapter shares one list and each new adapter replaces it with the list
     * passed to its constructor.
     */
    static List<AlbumItem> albums;
    private ItemClickListener host;

    /**
     * Half of MusicUtils.screenWidth, using integer division, so an odd width of 1081 gives 540.
     */
    int halfScreenWidth;
    Activity activity;
    float coverSize;

    Typeface typeface;
    ArrayList<String> titles;

    /**
     * Maps an upper-cased first letter to the lowest list position whose name starts with it.
     */
    HashMap<String, Integer> sectionIndexMap;
    /**
     * Maps a list position to its section number; keys run from 0 upward without gaps.
     */
    HashMap<Integer, Integer> positionToSection;
    String[] sectionTitles;

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.album_layout_grid_inner, parent, false);

        return new AlbumViewHolder(this,activity, view, host);
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, int position) {
        // With theme style 2 the card itself becomes transparent, and only the lower text strip
        // gets a colour.
        if (ThemeColors.themeStyle == 2) {
            holder.cardView.setCardBackgroundColor(Color.TRANSPARENT);
            holder.lowerLayout.setBackgroundColor(ThemeColors.selectedBackground);
        } else {
            holder.lowerLayout.setBackgroundColor(ThemeColors.background);
        }

        holder.albumName.setText(albums.get(position).getName());
        holder.albumName.setTextColor(ThemeColors.primaryText);
        holder.albumName.setTypeface(typeface);

        holder.albumArtist.setText(albums.get(position).getArtist());
        holder.albumArtist.setTextColor(ThemeColors.secondaryText);
        holder.albumArtist.setTypeface(typeface);

        // The path is turned into a file URI and decoded at coverSize pixels square. The memory
        // cache is skipped, so a rebind decodes the cover again.
        Glide.with(activity)
                .load(Uri.parse("file://" + albums.get(position).getArtPath()))
                .placeholder(R.drawable.music_default_med)
                .error(R.drawable.music_default_med)
                .override((int) coverSize, (int) coverSize)
                .skipMemoryCache(true)
                .centerCrop()
                .into(holder.albumArt);

        // The selection overlay and the overflow button are always shown the other way round, so
        // the menu can't be opened on a selected card.
        holder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);

        // The listener keeps the position from this bind, which is why removeItem asks for the
        // rows after a removal to be bound again.
        holder.overflowButton.setOnClickListener(new AlbumOverflowClickListener(this, position));
        holder.overflowButton.setVisibility(!isSelected(position) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getSectionForPosition(int position) {
        // The result stays 0 when the map is empty or when a lookup throws, for example on
        // unboxing a missing entry.
        int section = 0;
        try {
            if (positionToSection.size() > 0) {
                Integer index2 = positionToSection.get(position);

                if (index2 != null) {
                    section = index2;
                } else {
                    // A position with no entry, such as one past the end, falls back to the entry
                    // for key size()-1, which is the last mapped position.
                    section = positionToSection.get(positionToSection.size() - 1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return section;
    }

    @Override
    public Object[] getSections() {
        return sectionTitles;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first position for that letter. With names Abba, Air, Beat, Cold, section 1
        // is "B", which gives position 2.
        String section = sectionTitles[sectionIndex];
        return sectionIndexMap.get(section);
    }

    public AlbumAdapter(ItemClickListener host, List<AlbumItem> albums, Activity activity) {
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ProximaNova-Regular.otf");
        this.host = host;
        this.albums = albums;
        this.activity = activity;
        halfScreenWidth = MusicUtils.screenWidth /2;
        // 150 dp converted to pixels. On a display with density 2.0 this is 300 px, which the cast
        // in onBindViewHolder truncates.
        coverSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,150,activity.getResources().getDisplayMetrics());

        titles = new ArrayList<>();

        sectionIndexMap = new HashMap<>();
        positionToSection = new HashMap<>();


        // map each first letter to the lowest position with that letter
        for (int i = albums.size() -1; i >= 0; i--) {
            String title = albums.get(i).getName();
            if (title.length() < 1) {
                continue;
            }
            titles.add(title);
            // Names are walked from the end, so a later put for the same letter overwrites an
            // earlier one. For Abba, Air, Beat, Cold this gives A→0, B→2, C→3. Empty names are
            // skipped and get no section.
            String firstLetter = title.substring(0, 1).toUpperCase();
            sectionIndexMap.put(firstLetter, i);
        }

        Set<String> titleSet = sectionIndexMap.keySet();
        List<String> sectionList = new ArrayList<>();
        Iterator<String> it = titleSet.iterator();
        while (it.hasNext()) {
            sectionList.add(it.next());
        }

        // The titles are sorted by letter, but the section numbers below are given in order of
        // position. The two agree only when the album list is itself ordered by name.
        Collections.sort(sectionList, String.CASE_INSENSITIVE_ORDER);

        sectionTitles = new String[sectionList.size()];
        sectionList.toArray(sectionTitles);

        List<Integer> indexList = new ArrayList<>();
        Collection<Integer> allIndexes = sectionIndexMap.values();
        Iterator<Integer> allIndexesIt = allIndexes.iterator();
        while(allIndexesIt.hasNext()) {
            indexList.add(allIndexesIt.next());
        }
        // The last title index is added as the closing end point, so the last section still gets
        // its own entry even though no later letter follows it.
        indexList.add(titles.size() - 1);
        Collections.sort(indexList);


        int sectionIndex = 0;
        int startSectionRange = 0;
        // Each pass gives section i to the positions from the current start up to the next first
        // position. For [0,2,3,3] this gives 0,1→0, then 2→1, then 3→2.
        for (int i = 0; i < indexList.size() - 1; i++) {
            int endSectionRange = indexList.get(i + 1);

            // The do-while stores at least one position even when the next end point equals the
            // start, which is how the final, duplicated end point maps the last position.
            do {
                positionToSection.put(startSectionRange, sectionIndex);
            } while (++startSectionRange < endSectionRange);

            sectionIndex++;
        }
    }

    void showAlbumMenu(View v, Activity activity, AlbumItem item) {
        // No menu is shown while multi-select action mode is on.
        if(MainActivity.actionModeActive)
            return;

        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.inflate(R.menu.menu_non_track);

        // indexOf compares with equals and gives -1 when the item is absent. removeItem ignores
        // that value.
        int position = albums.indexOf(item);
        Long albumId = item.getId();
        String name = item.getName();
        popupMenu.setOnMenuItemClickListener(new AlbumPopupMenuListener(this, activity, albumId, name, position));

        popupMenu.show();
    }

    public void removeItem(int pos) {
        if(pos <0) {
            return;
        }

        albums.remove(pos);
        notifyItemRemoved(pos);
        // Rows from pos onward are bound again, so their overflow listeners pick up positions
        // shifted down by one.
        notifyItemRangeChanged(pos, albums.size());
    }
}
