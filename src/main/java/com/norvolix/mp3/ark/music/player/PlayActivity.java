/*
 * Builds the player screen, may replace the queue from the starting intent, and then keeps its
 * views in step with the static state in NowPlaying and PlayHelperFunctions. A PlayUpdater posted
 * on handler refreshes the screen when uiUpdatePending is set. The pager, seek bar and button
 * listeners receive this activity so they can call back into it. onResume reads the static flags
 * that other screens set, rebuilds pages or art as needed, and then clears them.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The player screen: album art pages for the queue, title, seek bar and the transport controls.
 * Started with "do"="Play" it plays "playingList" from "position" (shuffled when "shuffle"), otherwise
 * it shows what is playing.
 */
public class PlayActivity extends AppCompatActivity {

    // Set by the engine when the track or the play state changes; PlayUpdater then refreshes.
    static boolean uiUpdatePending;
    // Set by the queue screen, deletes and tag edits; read when this screen comes back.
    static boolean queueChanged;
    /**
     * Like queueChanged, songDeleted makes onResume rebuild the pages. artChanged makes it reload
     * the blurred art even for the same song.
     */
    static boolean songDeleted;
    static boolean artChanged;

    ImageView albumArtView;
    TextView elapsedTimeText;
    PlayPauseView playPauseButton;
    SongPagerAdapter pagerAdapter;
    Handler handler;
    /**
     * Written by the pager listener through applyScrollState.
     */
    int scrollState;
    int selectedPage;
    boolean trackChangeFlag;
    boolean stopUpdating;

    private ViewPager viewPager;
    private TextView titleText, artistText, durationText;
    private SeekBar seekBar;
    private ImageView repeatButton, shuffleButton;
    private Drawable repeatIcon, repeatOneIcon, shuffleIcon;
    /**
     * Id of the song whose art is shown. refreshViews reloads art only when NowPlaying.songId
     * differs from it, and onResume clears it to force a reload.
     */
    private Long shownArtSongId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        Intent intent = getIntent();
        if ("Play".equals(intent.getStringExtra("do"))) {
            // Runs before the views are set up, so the pager adapter built below is created after
            // NowPlaying holds the new queue. A missing or non-Boolean shuffle extra fails the
            // Boolean.TRUE test and means no shuffle.
            startQueue(intent.getStringArrayListExtra("playingList"), intent.getIntExtra("position", 0),
                    Boolean.TRUE.equals(intent.getSerializableExtra("shuffle")));
        }

        albumArtView = (ImageView) findViewById(R.id.play_background);
        titleText = (TextView) findViewById(R.id.play_title);
        artistText = (TextView) findViewById(R.id.play_artist);
        elapsedTimeText = (TextView) findViewById(R.id.play_elapsed);
        durationText = (TextView) findViewById(R.id.play_duration);

        viewPager = (ViewPager) findViewById(R.id.play_pager);
        pagerAdapter = new SongPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new SongPageChangeListener(this));

        seekBar = (SeekBar) findViewById(R.id.play_seek);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        // The engine is handed this screen's seek bar, and onDestroy takes it back only if no
        // other screen has replaced it.
        PlayHelperFunctions.seekBar = seekBar;

        findViewById(R.id.play_previous).setOnClickListener(new PreviousClickListener(this));
        findViewById(R.id.play_next).setOnClickListener(new NextClickListener(this));
        playPauseButton = (PlayPauseView) findViewById(R.id.play_pause);
        playPauseButton.setOnClickListener(new PlayerPlayPauseClickListener(this));

        repeatButton = (ImageView) findViewById(R.id.play_repeat);
        // mutate gives these icons their own state, so the tints set in showModes do not reach
        // other users of the same drawables.
        repeatIcon = ContextCompat.getDrawable(this, R.drawable.play_repeat).mutate();
        repeatOneIcon = ContextCompat.getDrawable(this, R.drawable.play_repeat_one).mutate();
        repeatButton.setOnClickListener(new RepeatClickListener(this, repeatIcon, repeatButton, repeatOneIcon));
        shuffleButton = (ImageView) findViewById(R.id.play_shuffle);
        shuffleIcon = ContextCompat.getDrawable(this, R.drawable.play_shuffle).mutate();
        shuffleButton.setOnClickListener(new ShuffleToggleClickListener(this, shuffleIcon, shuffleButton));
        showModes();

        findViewById(R.id.play_queue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PlayActivity.this, NowPlayingListTest.class));
            }
        });

        // The queue screen follows the playing song through the application's service.
        MainActivity.musicService = ((MyApplication) getApplication()).getPlayHelperService();

        handler = new Handler();
        // Set before the first post so PlayUpdater's first run refreshes all views.
        uiUpdatePending = true;
        handler.post(new PlayUpdater(this));
    }

    // Makes the list the queue and plays it from position.
    private void startQueue(ArrayList<String> ids, int position, boolean shuffle) {
        // There are two copies: originalQueueIds keeps the given order and selectedIds is the play
        // order, so only the second is shuffled.
        NowPlaying.originalQueueIds = new ArrayList<String>(ids);
        NowPlaying.selectedIds = new ArrayList<String>(ids);
        NowPlaying.queuePosition = position;
        NowPlaying.shuffled = shuffle;
        // Shuffling drops the chosen position: with ids [a,b,c] and position 2, play starts at
        // index 0 of the shuffled list, which need not be c.
        if (shuffle) {
            Collections.shuffle(NowPlaying.selectedIds);
            NowPlaying.queuePosition = 0;
        }
        MainActivity.isNowPlayEmpty = false;
        PlayHelperFunctions.isPlaying = true;
        try {
            // isPlaying is already set before playSong. A parse or play failure is only logged and
            // leaves the queue and flags as set.
            long id = Long.parseLong(NowPlaying.selectedIds.get(NowPlaying.queuePosition));
            PlayHelperFunctions.playSong(this, PlayHelperFunctions.getSongPath(this, id), 0);
        } catch (Exception e) {
            Log.e("PlayActivity", "Could not play the list", e);
        }
    }

    // Shows the repeat and shuffle states as RepeatClickListener and ShuffleToggleClickListener set them.
    private void showModes() {
        int on = Color.parseColor("#be4d56");
        int off = Color.WHITE;
        // repeatMode 2 shows the repeat-one icon, 0 shows the plain icon untinted, and any other
        // value shows the plain icon tinted on.
        Drawable repeat = NowPlaying.repeatMode == 2 ? repeatOneIcon : repeatIcon;
        repeat.setColorFilter(NowPlaying.repeatMode == 0 ? off : on, PorterDuff.Mode.SRC_ATOP);
        repeatButton.setImageDrawable(repeat);
        shuffleIcon.setColorFilter(NowPlaying.shuffled ? on : off, PorterDuff.Mode.SRC_ATOP);
        shuffleButton.setImageDrawable(shuffleIcon);
    }

    void applyScrollState(int state) {
        scrollState = state;
    }

    /** Rebuilds the art pages after the queue changed order or content. */
    void refreshQueue() {
        // Setting the same adapter again makes the pager drop and rebuild its pages for the new
        // queue.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(NowPlaying.queuePosition, false);
        uiUpdatePending = true;
    }

    /** Shows the playing track: page, title, times and the blurred art behind. */
    void refreshViews() {
        titleText.setText(NowPlaying.title);
        artistText.setText(NowPlaying.artist);
        // The bound check keeps a stale index from scrolling past the pages, and the equality
        // check avoids resetting a page already shown.
        if (NowPlaying.queuePosition < pagerAdapter.getCount() && viewPager.getCurrentItem() != NowPlaying.queuePosition) {
            viewPager.setCurrentItem(NowPlaying.queuePosition, false);
        }
        MediaPlayer player = PlayHelperFunctions.mediaPlayer;
        // Duration and position are read only once the engine reports the player prepared, since
        // MediaPlayer cannot report them before that.
        if (player != null && PlayHelperFunctions.isPrepared) {
            seekBar.setMax(player.getDuration());
            seekBar.setProgress(player.getCurrentPosition());
            durationText.setText(MusicUtils.formatDuration(player.getDuration()));
        }
        // Art is reloaded once per song. The layout listener added below runs on the next layout
        // pass, which requestLayout asks for.
        if (NowPlaying.songId != null && !NowPlaying.songId.equals(shownArtSongId)) {
            shownArtSongId = NowPlaying.songId;
            Track track = MusicUtils.loadTrackInfo(String.valueOf(NowPlaying.songId), getApplicationContext());
            // artPath is null when the track info cannot be loaded, and the listener is given that
            // null.
            String artPath = track == null ? null : MusicUtils.getAlbumArtPath(track.getAlbumId(), this);
            albumArtView.getViewTreeObserver().addOnGlobalLayoutListener(new AlbumArtLayoutListener(this, artPath));
            albumArtView.requestLayout();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flags are read before being cleared below, and all three are cleared whether or not
        // they were set.
        if (queueChanged || songDeleted) {
            refreshQueue();
        }
        if (artChanged) {
            shownArtSongId = null;
        }
        queueChanged = songDeleted = artChanged = false;
        showModes();
        uiUpdatePending = true;
    }

    @Override
    protected void onDestroy() {
        stopUpdating = true;
        // Cleared only if it is still this screen's bar, since a newer PlayActivity may already
        // have put its own there.
        if (PlayHelperFunctions.seekBar == seekBar) {
            PlayHelperFunctions.seekBar = null;
        }
        super.onDestroy();
    }
}
