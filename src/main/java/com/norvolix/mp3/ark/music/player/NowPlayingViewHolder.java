/*
 * Holds the views of one queue row and handles taps on it. A tap on another row starts that entry
 * and moves the animated bars from NowPlayingAdapter.currentHolder to this row. A tap on the
 * playing row toggles pause and swaps between the moving and still GIFs. Playback state lives in
 * the static NowPlaying and PlayHelperFunctions fields, which the adapter also reads.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class NowPlayingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, ItemTouchViewHolder {

    CardView cardView;
    TextView nameView;
    TextView artistView;
    TextView songCountView;
    ImageView overflowButton;
    ImageView dragHandle;
    /**
     * The still bars show on the playing row while paused, and the moving blue bars while it
     * plays.
     */
    GifDrawable animatedBarsStatic;
    GifDrawable animatedBarsBlue;
    GifImageView animatedBars;

    LinearLayout outerLayout;
    final NowPlayingAdapter adapter;
    Activity activity;

    /**
     * Each holder decodes its own pair of GIF drawables. A decode failure surfaces as IOException
     * from the constructor.
     */
    public NowPlayingViewHolder(NowPlayingAdapter playlistadapter, Activity activity1, View itemView) throws IOException {

        super(itemView);

        adapter = playlistadapter;
        cardView = (CardView) itemView.findViewById(R.id.cv);
        nameView = (TextView) itemView.findViewById(R.id.playList_name);
        artistView = (TextView) itemView.findViewById(R.id.track_artist);
        songCountView = (TextView) itemView.findViewById(R.id.artist_noOfSongs);
        activity = activity1;
        overflowButton = (ImageView) itemView.findViewById(R.id.my_overflow);
        dragHandle = (ImageView) itemView.findViewById(R.id.drag_handle);
        animatedBars = (GifImageView) itemView.findViewById(R.id.animated_bars);

        // Decoded per holder, so each row owns drawables it can swap without touching other rows.
        animatedBarsBlue = new GifDrawable(activity.getResources(), R.drawable.soundbars_blue);
        animatedBarsStatic = new GifDrawable(activity.getResources(), R.drawable.soundbars_blue_static);

        outerLayout = (LinearLayout) itemView.findViewById(R.id.outerLayout);

        itemView.setOnClickListener(this);
    }

    /**
     * Returns false, so a long press is not consumed.
     */
    public boolean onLongClick(View view) {
        return false;
    }

    public void onClick(View view) {
        // The catch below is empty, so any failure here, for instance a non-numeric queue id, ends
        // the tap with no log and skips every later step.
        try {
            // A tap on a row other than NowPlaying.queuePosition starts that song. A tap on the current row
            // toggles pause and resume.
            if (NowPlaying.queuePosition != getAdapterPosition()) {
                // isPlaying is set before playSong so later taps on this row take the pause
                // branch.
                PlayHelperFunctions.isPlaying=true;
                // The queue entry is parsed with Long.parseLong, so it must be a numeric string.
                PlayHelperFunctions.playSong(adapter.activity.getApplicationContext(), PlayHelperFunctions.findTrack(adapter.activity.getApplicationContext(), Long.parseLong(NowPlaying.selectedIds.get(getAdapterPosition()))), 1);
                // Set only after playSong returns, so a throw there leaves the playing index on
                // the old row.
                NowPlaying.queuePosition = getAdapterPosition();
                // Hides the bars on the previous holder before this one becomes currentHolder, so
                // only one row shows them.
                NowPlayingAdapter.currentHolder.animatedBars.setVisibility(View.GONE);
                animatedBars.setImageDrawable(animatedBarsBlue);
                animatedBars.setVisibility(View.VISIBLE);
                animatedBars.setAlpha(0.25f);

                NowPlayingAdapter.currentHolder = this;
            } else {
                // Pause and resume go straight to the engine, and only this row's bars change.
                if (PlayHelperFunctions.isPlaying) {
                    PlayHelperFunctions.pause();
                    animatedBars.setImageDrawable(animatedBarsStatic);
                } else {
                    PlayHelperFunctions.resume();
                    animatedBars.setImageDrawable(animatedBarsBlue);
                }
            }
        }catch (Exception e) {

        }
    }

    /**
     * Both drag callbacks are empty, so a row shows no change while it is dragged or after it is
     * released.
     */
    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemClear() {

    }
}
