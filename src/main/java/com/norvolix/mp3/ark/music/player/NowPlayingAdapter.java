/*
 * Shows the play queue in a RecyclerView and keeps three parallel lists index-aligned: tracks,
 * displayedTracks and NowPlaying.selectedIds. Drag moves and swipe removals edit all three, shift
 * NowPlaying.queuePosition so it still names the playing entry, and set PlayActivity.queueChanged
 * so the player screen rebuilds on return. Row taps are handled by NowPlayingViewHolder, and each
 * bind wires the overflow button to a TrackMenuClickListener.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NowPlayingAdapter extends SelectableAdapter<NowPlayingViewHolder> implements ItemMoveListener {
    /**
     * This is the caller's own list, edited in place by moves, removals and reloadTracks, so the
     * caller sees every change.
     */
    List<Track> tracks;
    List<Track> displayedTracks;
    Activity activity;
    Typeface lightTypeface, typeface;
    ViewHolderCallback dragListener;

    /**
     * Holds the holder of the playing row. The last one bound there wins.
     */
    static NowPlayingViewHolder currentHolder;

    public NowPlayingAdapter(List<Track> tracks, Activity activity, ViewHolderCallback dragListener) {
        // Both typefaces are read from assets once per adapter and reused for every row.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ProximaNova-Regular.otf");
        lightTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ProximaNova-Light.otf");
        displayedTracks = new ArrayList<>();
        this.tracks = tracks;
        // A separate list holding the same Track objects. tracks is the caller's list itself.
        displayedTracks.addAll(tracks);
        this.activity = activity;
        this.dragListener = dragListener;
    }

    @Override
    public int getItemCount() {
        // The count comes from tracks, but TrackMenuClickListener looks up displayedTracks by the
        // same position, so both lists must stay in step.
        return tracks.size();
    }

    @Override
    public NowPlayingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.now_playing_list_inner, parent, false);
        NowPlayingViewHolder holder = null;
        try
        {
            holder = new NowPlayingViewHolder(this, activity, view);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final NowPlayingViewHolder holder, int position) {
        // The grab icon is tinted with the theme's secondary text colour on each bind.
        Drawable d = activity.getResources().getDrawable(R.drawable.grab_material);
        d.setColorFilter(ThemeColors.secondaryText, PorterDuff.Mode.SRC_ATOP);
        holder.dragHandle.setImageDrawable(d);
        // A new DragTouchListener on each bind ties the handle to the holder now showing this
        // position.
        holder.dragHandle.setOnTouchListener(new DragTouchListener(this, holder));

        // NowPlaying.queuePosition is the index of the playing track. The bars appear only on that row, and
        // only inside NowPlayingListTest.
        if(position == NowPlaying.queuePosition && activity instanceof NowPlayingListTest) {
            holder.animatedBars.setVisibility(View.VISIBLE);
            // The bars are drawn at quarter opacity. The moving GIF shows while playing and the
            // still one while paused.
            holder.animatedBars.setAlpha(0.25f);
            currentHolder = holder;

            if(PlayHelperFunctions.isPlaying) {
                holder.animatedBars.setImageDrawable(holder.animatedBarsBlue);
            }
            else
            {
                holder.animatedBars.setImageDrawable(holder.animatedBarsStatic);
            }
        }
        else {
            holder.animatedBars.setVisibility(View.GONE);
        }


        // Theme style 2 gets a fixed translucent card; every other style takes the theme
        // background.
        if (ThemeColors.themeStyle == 2) {
            // Alpha 0x77 is about 47 percent opacity over a dark grey.
            int intcolor = Color.parseColor("#773D3D3D");
            holder.cardView.setCardBackgroundColor(intcolor);
        } else
            holder.cardView.setCardBackgroundColor(ThemeColors.background);
        // A failure filling one row is logged so the rest of the bind still runs.
        try {
            // A null entry leaves the recycled row showing whatever it last held.
            if (tracks.get(position) != null) {

                holder.nameView.setText(tracks.get(position).getName());
                holder.nameView.setTextColor(ThemeColors.primaryText);
                holder.nameView.setTypeface(typeface);

                holder.artistView.setText(tracks.get(position).getArtist());
                holder.artistView.setTextColor(ThemeColors.secondaryText);
                holder.artistView.setTypeface(typeface);

                holder.songCountView.setText(tracks.get(position).getDetails());
                holder.songCountView.setTextColor(ThemeColors.secondaryText);
                holder.songCountView.setTypeface(lightTypeface);
            }
        } catch (Exception ex) {
            Log.d("NowPlayingRecycler", "Exception occured while setting track info ");
            Log.e("NowPlayingRecycler", "Exception is " + ex.getMessage());
            ex.printStackTrace();
        }
        // Set on every bind because recycled holders move to other positions.
        holder.overflowButton.setOnClickListener(new TrackMenuClickListener(this, holder));
    }

    @Override
    public void onItemMove(int from, int to) {
        // tracks, displayedTracks and selectedIds are moved the same way so they stay
        // index-aligned.
        Track song = tracks.remove(from);
        // Remove, then insert: moving 1 to 3 in [A,B,C,D] first gives [A,C,D] and then [A,C,D,B].
        tracks.add(to, song);
        displayedTracks.add(to, displayedTracks.remove(from));

        String id = NowPlaying.selectedIds.get(from);
        NowPlaying.selectedIds.remove(from);
        NowPlaying.selectedIds.add(to, id);

        // Example: moving 1 to 3 while track 2 plays makes queuePosition 1.
        adjustCurrentIndex(from, to);
        notifyItemMoved(from, to);
        PlayActivity.queueChanged = true;
    }

    @Override
    public void onItemDismiss(int i) {
        String id;
        // The id is removed first so its entry in originalQueueIds can be dropped too.
        id = NowPlaying.selectedIds.remove(i);
        NowPlaying.originalQueueIds.remove(id);
        // This must come before tracks.remove(i), which the lookup depends on.
        displayedTracks.remove(tracks.get(i));
        tracks.remove(i);

        // The removed slot is handled only while tracks remain; an emptied queue takes the else
        // branch.
        if(tracks.size()>0) {
            if(NowPlaying.queuePosition == i) {
                // The player is reset before another track starts in the removed one's place.
                PlayHelperFunctions.mediaPlayer.reset();
                // The next track has slid into the freed slot. Example: with 5 tracks, removing
                // playing index 4 leaves 4, and 4 % 4 = 0 wraps to the first track.
                NowPlaying.queuePosition = NowPlaying.queuePosition % NowPlaying.selectedIds.size();
                try {
                    // The id that slid into the freed slot is parsed and played from 0. A parse or
                    // play failure only prints the trace and leaves the player reset.
                    long track = Long.parseLong(NowPlaying.selectedIds.get(NowPlaying.queuePosition));
                    PlayHelperFunctions.playSong(activity.getApplicationContext(), PlayHelperFunctions.buildSongUri(activity.getApplicationContext(), track), 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if(NowPlaying.queuePosition > i) {
                // Tracks after the removed one shift down by one.
                NowPlaying.queuePosition--;
            }
            // reloadTracks then rebuilds both lists from selectedIds and calls
            // notifyDataSetChanged, which rebinds every row, bars included.
            notifyItemRemoved(i);
            reloadTracks();
        } else {
            // With an empty queue, playback pauses and restarts from the start.
            PlayHelperFunctions.pause();
            MusicUtils.restartPlaybackFromStart(activity.getApplicationContext());
        }

        // Set in both branches so the player screen rebuilds its pages on return.
        PlayActivity.queueChanged = true;
    }

    // Rebuilds the rows from the queue, e.g. after a removal or when the screen comes back.
    void reloadTracks() {
        tracks.clear();
        // An id whose loadTrackInfo returns null is skipped, so tracks can end up shorter than
        // selectedIds.
        for (String id : NowPlaying.selectedIds) {
            Track track = MusicUtils.loadTrackInfo(id, activity.getApplicationContext());
            if (track != null) {
                tracks.add(track);
            }
        }
        displayedTracks.clear();
        displayedTracks.addAll(tracks);
        notifyDataSetChanged();
    }

    // keep the index of the playing track in step with a moved item
    public void adjustCurrentIndex(int from, int to) {
        // A playing index outside the moved range keeps its place.
        if( (NowPlaying.queuePosition < from && NowPlaying.queuePosition < to) || (NowPlaying.queuePosition > from && NowPlaying.queuePosition > to) ) {
            // Example: moving 0 to 1 while 3 plays returns here, and queuePosition stays 3.
            return;
        }

        // Example: moving 3 to 1 while 2 plays takes the last branch, since 2 < 3 and 2 >= 1, and
        // queuePosition becomes 3. Moving the playing entry 2 itself to 0 sets it to 0.
        if(NowPlaying.queuePosition == from) {
            NowPlaying.queuePosition = to;
        } else if(NowPlaying.queuePosition > from && NowPlaying.queuePosition <= to) {
            NowPlaying.queuePosition--;
        } else if(NowPlaying.queuePosition < from && NowPlaying.queuePosition >= to) {
            NowPlaying.queuePosition++;
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    void showTrackMenu(View v, Activity activity, Track track) {
        // indexOf finds the first equal track, or -1 if the track is absent.
        int position = tracks.indexOf(track);
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.inflate(R.menu.long_click_actions);

        String name = track.getName();

        ArrayList<String> paths = new ArrayList<>();
        paths.add(track.getId());

        // position is -1 when the track is not in tracks. The list passed along holds only this
        // track's id.
        popupMenu.setOnMenuItemClickListener(new SongMenuListener(this, activity, position, paths, track, name, track.getId()));
        popupMenu.show();
    }

    public void removeAllMatching(int pos) {
        // Rows in tracks are matched by path here, but displayedTracks below is matched by Track
        // equality.
        String path = tracks.get(pos).getPath();
        // Runs before tracks changes, because it reads tracks.get(pos). It removes every equal
        // Track object.
        displayedTracks.removeAll(Collections.singleton(tracks.get(pos)));

        int np = tracks.size();
        // Example: paths [a,b,a] with pos 0 remove index 0 to give [b,a], then recheck index 0 (b
        // stays), then remove the second a, leaving [b].
        for(int i = 0;i<np;i++) {
            // After a removal, i-- and np-- make the same slot be checked again, since the next
            // track has moved into it.
            if(tracks.get(i).getPath().equals(path)) {
                tracks.remove(i);
                notifyItemRemoved(i);
                // Rebinds the rows from i onward so they show their new positions.
                notifyItemRangeChanged(i, tracks.size());
                i--;
                np--;
            }
        }
    }
}
