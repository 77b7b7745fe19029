/*
 * Combines album, artist and track section adapters into one RecyclerView adapter. The constructor
 * creates a section adapter only for a non-empty list and registers an observer that relays its
 * changes here. It also fills viewTypes with a 0 for each section's header, followed by one code
 * per item. setItems keys the header rows by list position. View creation dispatches on the view
 * type, while binding and ids go through adjustPosition, which turns a list position into an index
 * inside a section. getItemCount matches viewTypes only when setItems has supplied one header per
 * created section.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows album, artist and track sections in one list, each section preceded by a header row.
 */
public class CompositeListAdapter extends Adapter {
    /**
     * Each section adapter stays null when its list was null or empty, and then it adds no rows.
     */
    android.support.v7.widget.RecyclerView.Adapter albumAdapter = null;
    android.support.v7.widget.RecyclerView.Adapter artistAdapter = null;
    String reason;
    /**
     * The section observers set this to whether their own adapter still has items.
     */
    boolean hasItems = true;
    /**
     * Both typefaces are read by the section adapters when binding their cards.
     */
    Typeface regularFont;
    Typeface lightFont;
    private Context context;
    private LayoutInflater inflater;
    private int layout;
    private int headerTextId;
    /**
     * Maps a header's list position to its IndexedTitle. It is filled only by setItems.
     */
    private SparseArray headers;
    android.support.v7.widget.RecyclerView.Adapter trackAdapter = null;
    /**
     * Holds one code per row, in list order. For 2 albums, 1 artist and no tracks it is
     * [0,1,1,0,2].
     */
    private ArrayList viewTypes;

    public CompositeListAdapter(Context context, int layout, int headerTextId, String reason, List tracks, ArrayList trackIds, List artists, List albums, Activity activity) {
        this.headers = new SparseArray();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layout = layout;
        this.headerTextId = headerTextId;
        this.context = context;
        this.regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/ProximaNova-Regular.otf");
        this.lightFont = Typeface.createFromAsset(activity.getAssets(), "fonts/ProximaNova-Light.otf");
        this.viewTypes = new ArrayList();
        this.reason = reason;
        if (albums != null && albums.size() > 0) {
            // The activity must implement ItemClickListener, or this cast throws
            // ClassCastException. The same applies for the artist and track sections.
            this.albumAdapter = new AlbumListAdapter(this, (ItemClickListener) activity, albums, activity);
            this.albumAdapter.registerAdapterDataObserver(new AlbumSectionObserver(this));
            // Sections are always laid out in the order albums, artists, tracks, each starting
            // with a header code.
            this.viewTypes.add(Integer.valueOf(0));
            for (AlbumItem album : (List<AlbumItem>) albums) {
                this.viewTypes.add(Integer.valueOf(1));
            }
        }
        if (artists != null && artists.size() > 0) {
            this.artistAdapter = new ArtistListAdapter(this, (ItemClickListener) activity, artists, activity);
            this.artistAdapter.registerAdapterDataObserver(new ArtistSectionObserver(this));
            this.viewTypes.add(Integer.valueOf(0));
            for (MediaItem artist : (List<MediaItem>) artists) {
                this.viewTypes.add(Integer.valueOf(2));
            }
        }
        if (tracks != null && tracks.size() > 0) {
            this.trackAdapter = new SearchTrackAdapter(this, (ItemClickListener) activity, tracks, trackIds, activity);
            this.trackAdapter.registerAdapterDataObserver(new TrackSectionObserver(this));
            this.viewTypes.add(Integer.valueOf(0));
            for (Track track : (List<Track>) tracks) {
                this.viewTypes.add(Integer.valueOf(3));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder holder = null;
        switch (i) {
            case 0:
                // Every header uses the layout and headerTextId given to the constructor. Its text
                // is set later in onBindViewHolder.
                View inflate = LayoutInflater.from(this.context).inflate(this.layout, viewGroup, false);
                holder = new HeaderViewHolder(inflate, this.headerTextId);
                break;
            // a missing section adapter falls through to the next case
            case 1:
                if (this.albumAdapter != null) {
                    holder = this.albumAdapter.onCreateViewHolder(viewGroup, i);
                    break;
                }
            case 2:
                if (this.artistAdapter != null) {
                    holder = this.artistAdapter.onCreateViewHolder(viewGroup, i);
                    break;
                }
            case 3:
                if (this.trackAdapter != null) {
                    holder = this.trackAdapter.onCreateViewHolder(viewGroup, i);
                    break;
                }
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The row type comes from viewTypes. A header row needs an IndexedTitle keyed at exactly
        // this position, or the get below returns null.
        int sectionType = getSectionType(i);
        switch (sectionType) {
            case 0:
                ((HeaderViewHolder) viewHolder).textView.setText(((IndexedTitle) this.headers.get(i)).title);
                return;
            case 1:
                if (this.albumAdapter != null) {
                    // Code 1 is added only when albumAdapter was created, so it is not null here.
                    // The same holds for codes 2 and 3.
                    this.albumAdapter.onBindViewHolder(viewHolder, adjustPosition(i, sectionType));
                    return;
                }
                return;
            case 2:
                if (this.artistAdapter != null) {
                    this.artistAdapter.onBindViewHolder(viewHolder, adjustPosition(i, sectionType));
                    return;
                }
                return;
            case 3:
                if (this.trackAdapter != null) {
                    this.trackAdapter.onBindViewHolder(viewHolder, adjustPosition(i, sectionType));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public int getItemViewType(int i) {
        return ((Integer) this.viewTypes.get(i)).intValue();
    }

    /**
     * Sorts the array passed in, in place, ascending by id. It then keys each header by id plus
     * its index in the sorted array, so each key also counts the headers placed before it. Ids 0
     * and 2 become keys 0 and 3, which fits the rows [0,1,1,0,2] for two albums and one artist.
     */
    public void setItems(IndexedTitle[] indexedTitleArr) {
        int i = 0;
        this.headers.clear();
        Arrays.sort(indexedTitleArr, new SectionItemComparator(this));
        int length = indexedTitleArr.length;
        while (i < length) {
            IndexedTitle indexedTitle = indexedTitleArr[i];
            indexedTitle.order = indexedTitle.id + i;
            this.headers.append(indexedTitle.order, indexedTitle);
            i++;
        }
        // Header rows change the count and shift every position, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /**
     * Maps a list position to the position inside its section adapter, or -1 for a header.
     */
    public int adjustPosition(int i, int i2) {
        // Here i is the list position and i2 is the row's section code.
        if (isHeaderPosition(i)) {
            return -1;
        }
        int i3 = 0;
        // SparseArray keeps keys in ascending order, so the loop stops at the first header past i.
        // i3 ends as minus the number of headers at or before i.
        for (int i4 = 0; i4 < this.headers.size() && ((IndexedTitle) this.headers.valueAt(i4)).order <= i; i4++) {
            i3--;
        }
        // The rows of earlier sections are then subtracted. Tracing position 4 in [0,1,1,0,2]: two
        // headers give -2, minus 2 albums gives -4, so 4 - 4 = 0, the first artist. Position 2
        // gives 2 - 1 = 1, the second album.
        switch (i2) {
            case 2:
                if (this.albumAdapter != null) {
                    i3 -= this.albumAdapter.getItemCount();
                    break;
                }
                break;
            case 3:
                if (this.albumAdapter != null) {
                    i3 -= this.albumAdapter.getItemCount();
                }
                if (this.artistAdapter != null) {
                    i3 -= this.artistAdapter.getItemCount();
                    break;
                }
                break;
        }
        return i + i3;
    }

    public boolean isHeaderPosition(int i) {
        // This is true only when setItems put a header at exactly this key.
        return this.headers.get(i) != null;
    }

    public int getSectionType(int i) {
        return ((Integer) this.viewTypes.get(i)).intValue();
    }

    @Override
    public long getItemId(int i) {
        long id;
        int sectionType = getSectionType(i);
        switch (sectionType) {
            case 0:
                // Header ids count down from Integer.MAX_VALUE by the header's index among the
                // keys: MAX_VALUE for the first header, MAX_VALUE - 1 for the second.
                id = Integer.MAX_VALUE - this.headers.indexOfKey(i);
                break;
            case 1:
                id = this.albumAdapter.getItemId(adjustPosition(i, sectionType));
                break;
            case 2:
                id = this.artistAdapter.getItemId(adjustPosition(i, sectionType));
                break;
            case 3:
                id = this.trackAdapter.getItemId(adjustPosition(i, sectionType));
                break;
            default:
                id = 0;
                break;
        }
        return id;
    }

    @Override
    public int getItemCount() {
        int i = this.albumAdapter != null ? this.albumAdapter.getItemCount() : 0;
        if (this.artistAdapter != null) {
            i += this.artistAdapter.getItemCount();
        }
        if (this.trackAdapter != null) {
            i += this.trackAdapter.getItemCount();
        }
        // The total is the item counts of all created sections plus one row per header stored by
        // setItems.
        return this.headers != null ? i + this.headers.size() : i;
    }
}
