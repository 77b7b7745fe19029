/*
 * Static playback engine that screens, the progress loop and click handlers call directly. Loading
 * a song runs init, resets the shared MediaPlayer, installs fresh prepared, completion and error
 * listeners, fills NowPlaying from MediaStore, prepares asynchronously and restarts the one-second
 * progress loop. Starting and pausing flip isPlaying and touch the player only when it is
 * prepared, so the prepared listener completes a start requested early. Queue moves index into
 * NowPlaying.selectedIds with wraparound. Every state change ends in updatePlaybackState, which
 * raises the flags the screens poll.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * The playback engine: owns the one MediaPlayer and plays the queue in NowPlaying. `isPlaying` is
 * whether playback runs, or starts once the track is prepared.
 */
public class PlayHelperFunctions {

    /**
     * Created once by init and reused for every track; each load resets it rather than replacing
     * it.
     */
    static MediaPlayer mediaPlayer;
    static boolean isPlaying;
    static boolean resumeOnFocusGain;
    /**
     * Cleared at the start of every load and checked by startPlayback before it calls start.
     */
    static boolean isPrepared;
    static boolean trackCompleted;
    static boolean ignoreNextScroll;

    static Context context;
    static AudioManager audioManager;
    static AudioManager.OnAudioFocusChangeListener audioFocusListener;
    static Handler handler;
    static Handler progressHandler;
    static Runnable progressRunnable;
    /**
     * Set by whichever screen shows the seek bar; the progress loop writes its max and progress
     * only when it isn't null.
     */
    static SeekBar seekBar;
    static SongInfoDatabase songInfoDatabase;
    static SongInfoDatabase playHistory;

    // Runs shortly after a track ends, once the next one has been set up.
    static Runnable completionTask = new Runnable() {
        @Override
        public void run() {
            refreshPlayback();
        }
    };

    private static void init(Context ctx) {
        // Stores the application context, so the static field keeps no activity alive.
        context = ctx.getApplicationContext();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Effects are restored only when the player is first created; later loads reuse the
            // same player.
            if (AppSettings.isEqOn) {
                EqualizerSettings.restoreEffects(context, mediaPlayer.getAudioSessionId());
            }
        }
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioFocusListener = new AudioFocusHandler();
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The seek bar pauses the same progress loop that PlaybackProgressUpdater posts on handler.
        progressHandler = handler;
        if (progressRunnable == null) {
            progressRunnable = new PlaybackProgressUpdater();
        }
        if (playHistory == null) {
            playHistory = SongInfoDatabase.getInstance(context);
        }
    }

    /**
     * Loads the file and prepares it; once prepared, SeekOnPreparedListener seeks to startMs and
     * starts or stays paused according to `isPlaying`.
     */
    static void playSong(Context ctx, String path, int startMs) throws IOException {
        init(ctx);
        // reset returns the player to the idle state, which setDataSource needs when a previous
        // track was loaded.
        mediaPlayer.reset();
        isPrepared = false;
        // If this throws IOException, the player stays reset with no source, isPrepared stays
        // false and the exception reaches the caller.
        mediaPlayer.setDataSource(path);
        mediaPlayer.setOnPreparedListener(new SeekOnPreparedListener(startMs));
        mediaPlayer.setOnCompletionListener(new TrackCompletionListener(context));
        mediaPlayer.setOnErrorListener(new PlaybackErrorListener(context, path));
        // NowPlaying is filled before preparation, so the screens show the new song while it is
        // still loading.
        loadSongInfo(path);
        mediaPlayer.prepareAsync();
        // Removing first keeps a single progress loop; without it each load would add another
        // one-second chain.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 1000);
        refreshPlayback();
    }

    /** Plays a track the user picked. */
    static void playSong(Context ctx, Track track, int startMs) throws IOException {
        // Set before loading so the prepared listener starts playback as soon as the track is
        // ready.
        isPlaying = true;
        playSong(ctx, track.getPath(), startMs);
    }

    /** Sets the track up in the player without starting it. */
    static void prepareTrack(Context ctx, Track track, int startMs) {
        // Cleared so the prepared listener only seeks to startMs and leaves the track paused.
        isPlaying = false;
        try {
            playSong(ctx, track.getPath(), startMs);
        } catch (IOException e) {
            Log.e("PlayHelperFunctions", "Could not set the track", e);
        }
    }

    static void setPlayerTrack(Context ctx, Track track, int startMs) {
        prepareTrack(ctx, track, startMs);
    }

    static Track findTrack(Context ctx, long id) {
        return MusicUtils.loadTrackInfo(String.valueOf(id), ctx);
    }

    static Track getTrack(Context ctx, long id) {
        return findTrack(ctx, id);
    }

    static String getSongPath(Context ctx, long id) {
        String path = null;
        Cursor c = ctx.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media._ID + "=?",
                new String[]{String.valueOf(id)}, null);
        if (c != null && c.moveToFirst()) {
            path = c.getString(0);
        }
        MusicUtils.closeCursor(c);
        // null when the cursor is null or no row has that id.
        return path;
    }

    static String buildSongUri(Context ctx, long id) {
        // Returns the file path from getSongPath, not a content URI.
        return getSongPath(ctx, id);
    }

    // Fills NowPlaying with the song at path, as the screens, widget and play counts read it.
    private static void loadSongInfo(String path) {
        NowPlaying.path = path;
        // albumArt is cleared every time, but the text fields are overwritten only when a row
        // matches, so an unmatched path keeps the previous song's id, title, artist and album.
        NowPlaying.albumArt = null;
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
        String albumId = null;
        if (c != null && c.moveToFirst()) {
            NowPlaying.songId = c.getLong(0);
            NowPlaying.title = c.getString(1);
            NowPlaying.artist = c.getString(2);
            NowPlaying.album = c.getString(3);
            albumId = c.getString(4);
        }
        MusicUtils.closeCursor(c);
        // No album id means the song row was missing or had none; the art then stays null.
        if (albumId == null) {
            return;
        }
        c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums.ALBUM_ART}, MediaStore.Audio.Albums._ID + "=?",
                new String[]{albumId}, null);
        if (c != null && c.moveToFirst() && c.getString(0) != null) {
            NowPlaying.albumArt = BitmapFactory.decodeFile(c.getString(0));
        }
        MusicUtils.closeCursor(c);
    }

    static void startPlayback() {
        isPlaying = true;
        // Before preparation only the flag is set, and the prepared listener starts the track once
        // it is ready.
        if (mediaPlayer != null && isPrepared) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mediaPlayer.start();
        }
        refreshPlayback();
    }

    static void play() {
        startPlayback();
    }

    static void resume() {
        startPlayback();
    }

    static void pausePlayback() {
        // isPlaying is cleared even when the player isn't running, which also keeps a
        // still-preparing track from starting.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        isPlaying = false;
        refreshPlayback();
    }

    static void pause() {
        pausePlayback();
    }

    // Stopping keeps the track and position, so playback can be resumed.
    static void stop() {
        pausePlayback();
    }

    static void stopPlayback() {
        pausePlayback();
    }

    static void playNext(Context ctx) {
        // A null or empty queue leaves playback unchanged.
        int size = NowPlaying.selectedIds == null ? 0 : NowPlaying.selectedIds.size();
        if (size > 0) {
            // Wraps from the last item to the first, e.g. position 4 in a queue of 5 gives (4 + 1)
            // % 5 = 0.
            playQueueItem(ctx, (NowPlaying.queuePosition + 1) % size);
        }
    }

    static void skipToNext(Context ctx) {
        playNext(ctx);
    }

    static void playPrevious(Context ctx) {
        int size = NowPlaying.selectedIds == null ? 0 : NowPlaying.selectedIds.size();
        if (size > 0) {
            // Adding size before the modulo keeps the index non-negative, e.g. position 0 in a
            // queue of 5 gives (0 - 1 + 5) % 5 = 4.
            playQueueItem(ctx, (NowPlaying.queuePosition - 1 + size) % size);
        }
    }

    private static void playQueueItem(Context ctx, int index) {
        // The position moves before the load, so it changes even if the load then fails.
        NowPlaying.queuePosition = index;
        try {
            // Entries are id strings resolved to a file path; isPlaying is left as it was, so
            // moving while paused loads the track paused.
            playSong(ctx, getSongPath(ctx, Long.parseLong(NowPlaying.selectedIds.get(index))), 0);
        } catch (Exception e) {
            Log.e("PlayHelperFunctions", "Could not play queue item " + index, e);
        }
    }

    /** Tells the main screen, the player screen and the widget that playback changed. */
    static void updatePlaybackState() {
        // These flags are polled rather than pushed; PlayUpdater checks uiUpdatePending every 100
        // ms.
        MainActivity.refreshPending = true;
        PlayActivity.uiUpdatePending = true;
        if (context != null) {
            LockScreenNotification.update(context);
            try {
                context.startService(new Intent(context, UpdateWidgetService.class));
            } catch (IllegalStateException e) {
                Log.d("PlayHelperFunctions", "Widget not updated while in the background");
            }
        }
    }

    static void refreshPlayback() {
        updatePlaybackState();
    }

    static void refreshNotification() {
        updatePlaybackState();
    }

    /** Re-reads the playing song's details after its tags were edited. */
    static void reloadSongInfo() {
        // Needs a song loaded and init run; otherwise only the screens are notified.
        if (NowPlaying.path != null && context != null) {
            loadSongInfo(NowPlaying.path);
        }
        refreshPlayback();
    }

    /** The end of a track reported by the service moves through the queue like the player's own listener. */
    static void onPlaybackCompleted(Context ctx) {
        // Passes the shared player, which is null if nothing was ever loaded.
        new TrackCompletionListener(ctx).onCompletion(mediaPlayer);
    }

    /** Counts a song as played once ten seconds of it have run. */
    static void onNewSongPlayed() {
        // Adds one per call; the ten-second check is made by PlaybackProgressUpdater, which calls
        // this when the title differs from the last one counted.
        AppSettings.totalPlayingTime++;
    }
}
