/*
 * Recycler adapter for a list of tracks that also supplies fast-scroll sections. The constructor
 * indexes titles by their upper-cased first letter. Each letter maps to the first row starting
 * with it, and each row maps to a section index; getSections, getPositionForSection and
 * getSectionForPosition read these maps. bindTrack styles each row with theme colors and fonts.
 * showPopupMenu builds a track action menu for one track, and removeTrack drops a row and rebinds
 * the rows after it.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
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

public class TrackListAdapter extends RecyclerAdapterBase implements SectionIndexer
{
    /**
     * Kept by reference; removeTrack and the delete listener change this list and ids in place.
     */
    List tracks;
    public ArrayList ids;
    Activity activity;
    Typeface regularFont;
    Typeface lightFont;
    /**
     * Non-empty titles, in reverse row order.
     */
    ArrayList titles;
    /**
     * Upper-cased first letter mapped to the first row whose title starts with it.
     */
    HashMap letterPositions;
    /**
     * Row position mapped to its index in sectionTitles.
     */
    HashMap positionSections;
    String[] sectionTitles;
    private ItemClickListener selectionListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createTrackViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder x, int position)
    {
        bindTrack((TrackListViewHolder) x, position);
    }

    @Override
    public Object[] getSections() {
        return sectionTitles; //returning list of letters on the left
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        //returns position in the list of corresponding Section i.e. A, B, C , clicked on the left side
        String title = sectionTitles[sectionIndex];
        // Every sectionTitles entry is a key here, so any valid section index resolves to a row.
        return (Integer) letterPositions.get(title);
    }

    /**
     * A position without an entry falls back to the section stored for key size()-1. Any exception
     * leaves section 0, which is also the result for an empty list.
     */
    @Override
    public int getSectionForPosition(int listIndex) {
        int sectionIndex = 0;
        try {
            if (positionSections.size() > 0) { //returns the position on the left for corresponding item in the current list
                Integer loopIndex = (Integer) positionSections.get(listIndex);
                if (loopIndex != null) {
                    sectionIndex = loopIndex;
                } else {
                    sectionIndex = (Integer) positionSections.get(positionSections.size() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sectionIndex;
    }

    public TrackListAdapter(ItemClickListener selectionListener, List x, ArrayList ids, Activity a)
    {
        tracks = x;
        this.selectionListener = selectionListener;
        this.activity = a;
        this.ids = ids;
        // Both fonts are loaded once here and reused by every bindTrack call.
        lightFont=  Typeface.createFromAsset(a.getAssets(), "fonts/ProximaNova-Light.otf");
        regularFont = Typeface.createFromAsset(a.getAssets(), "fonts/ProximaNova-Regular.otf");



        titles = new ArrayList();
        letterPositions = new HashMap();
        positionSections = new HashMap();
        // Walking from the last row down makes each letter's final put the smallest index, so a
        // letter maps to its first row. Empty titles are skipped, and titles starting with "a" and
        // "A" share one key.
        int i = tracks.size() - 1;
        for (; i >= 0; i--)
        {
            String rowTitle = ((Track)tracks.get(i)).getTitle();
            if (rowTitle.length() >= 1)
            {
                titles.add(rowTitle);
                letterPositions.put(rowTitle.substring(0, 1).toUpperCase(), Integer.valueOf(i)); // first letter of every track
            }
        }
        Iterator iterator = letterPositions.keySet().iterator();
        ArrayList keysArrayList = new ArrayList(); // intialisation for indexing on list
        while (iterator.hasNext())
        {
            keysArrayList.add((String)iterator.next());//all the alphabets for the all in list indexing
        }
        // A letter's place in this sorted array must equal its rank among the sorted first rows
        // below; that holds when the tracks arrive sorted by title.
        Collections.sort(keysArrayList, String.CASE_INSENSITIVE_ORDER); //sorting alphabets for list
        sectionTitles = new String[keysArrayList.size()]; //list of captions on the left of list
        keysArrayList.toArray(sectionTitles);
        List keysListSorted = new ArrayList();
        for (Iterator iterator1 = letterPositions.values().iterator(); iterator1.hasNext(); )
        {
            Integer position = (Integer)iterator1.next();
            keysListSorted.add(Integer.valueOf(position.intValue()));
        }
        // This sentinel closes the last section; for an empty list it is -1, so no positions get
        // mapped.
        keysListSorted.add(Integer.valueOf(titles.size() - 1));
        Collections.sort(keysListSorted);
        // Example: titles Apple, Avocado, Banana, Cherry give first rows 0, 2 and 3 plus sentinel
        // 3, so the keys are [0,2,3,3]. Rows 0 and 1 map to section 0, row 2 to section 1, and the
        // do-while still maps row 3 to section 2 although j already equals k.
        int i1 = 0;
        int j = 0;
        // map every list position to the index of the section it falls in
        for (; i1 < keysListSorted.size() - 1; i1++)
        {
            int k = ((Integer)keysListSorted.get(i1 + 1)).intValue();
            do
            {
                positionSections.put(Integer.valueOf(j), Integer.valueOf(i1));
                j++;
            } while (j < k);
        }

    }

    @Override
    public int getItemCount()
    {
        return tracks.size();
    }

    public TrackListViewHolder createTrackViewHolder(ViewGroup parent, int viewType)
    {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_layout_test, parent, false);
        return new TrackListViewHolder(this,activity,v, this.selectionListener);
    }
    public void bindTrack(TrackListViewHolder tvh, final int position)
    {
        // Theme mode 2 gives every row one card color; otherwise colors alternate by position
        // parity.
        if (ThemeColors.themeMode == 2)
            tvh.card.setCardBackgroundColor(ThemeColors.cardColor);
        else if(position%2!=0)
            tvh.card.setCardBackgroundColor(ThemeColors.cardColor);
        else
            tvh.card.setCardBackgroundColor(ThemeColors.cardColorAlt);
        tvh.titleView.setText(((Track)tracks.get(position)).getTitle());
        tvh.titleView.setTextColor(ThemeColors.titleColor);
        tvh.titleView.setTypeface(regularFont);
        tvh.artistView.setText(((Track)tracks.get(position)).getArtist());
        tvh.artistView.setTextColor(ThemeColors.subtitleColor);
        tvh.artistView.setTypeface(regularFont);
        tvh.albumView.setText(((Track)tracks.get(position)).getAlbum());
        tvh.albumView.setTextColor(ThemeColors.subtitleColor);
        tvh.albumView.setTypeface(lightFont);
        // A selected row shows the overlay and hides its overflow button.
        tvh.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
        // The listener captures the position at bind time, which is why removals must rebind later
        // rows.
        tvh.overflowView.setOnClickListener(new TrackListOverflowClickListener(this,position));
        tvh.overflowView.setVisibility(isSelected(position)?View.INVISIBLE:View.VISIBLE);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

void showPopupMenu(View view, Activity a, Track t) {
        // No popup is shown while the main activity's action mode is active.
        if(!MainActivity.actionModeActive){

        PopupMenu popup= new PopupMenu(a,view);
        popup.inflate(R.menu.long_click_actions);

        int index;
        String songName, songId;
        songName = t.getTitle();
        songId = t.getId();
        // This is the track's place in ids, or -1 if its id is absent; it is not the adapter
        // position.
        index = ids.indexOf(t.getId());
        // The single-id list is the selection handed to the menu listener.
        ArrayList A=new ArrayList();
        A.add(songId);
        popup.setOnMenuItemClickListener(new TrackListMenuListener(this, a, index, A, songName, songId,t));
        popup.show();
    }

    }

    public void removeTrack(int position) {
        // Negative positions, such as -1 from a failed lookup, are ignored.
        if (position >= 0) {
            tracks.remove(position);
            this.notifyItemRemoved(position);
            // Later rows are rebound so their alternating colors and captured positions match
            // their new places.
            this.notifyItemRangeChanged(position, tracks.size());
        }
    }

}
