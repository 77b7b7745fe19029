/*
 * Drives playback end to end: setUp inserts three 12-second WAV rows into host.MediaStoreProvider
 * and gives ShadowMediaPlayer their lengths, then each test starts a queue through
 * MusicUtils.playSongs or a tap in the songs tab, builds PlayActivity from the intent that call
 * started, and advances the main looper so the engine prepares and plays. Assertions read the
 * static state in NowPlaying and PlayHelperFunctions, which is shared by all tests, so setUp
 * clears the engine fields and the repeat and shuffle modes first. The tests cover transport
 * buttons and seeking, completion under each repeat mode, audio focus and media server death,
 * queue edits seen on the queue screen, and the share intent.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.provider.MediaStore;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** Playing a list (J10), moving on at a track's end and interruptions (J11), the queue (J12) and sharing (J13). */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    // Longer than the 10 s under which the lists leave songs out as short clips.
    private static final int LENGTH = 12000;
    /**
     * MediaStore ids of One, Two and Three in insert order, kept as strings because the queue
     * holds string ids.
     */
    private final ArrayList<String> ids = new ArrayList<String>();
    /**
     * A plain activity playing the list screen; the player is opened from the intents it starts.
     */
    private Activity list;

    @Before
    public void setUp() {
        // Registers the provider under the "media" authority that MediaStore URIs use, so the
        // app's inserts and queries reach it.
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        for (String title : new String[]{"One", "Two", "Three"}) {
            String path = "/music/Artist/Album/" + title + ".wav";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, path);
            values.put(MediaStore.Audio.Media.TITLE, title);
            values.put(MediaStore.Audio.Media.ARTIST, "Artist");
            values.put(MediaStore.Audio.Media.DURATION, LENGTH);
            Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // parseId reads the row id from the last segment of the returned URI.
            ids.add(String.valueOf(ContentUris.parseId(uri)));
            // The host's part: the media player knows each file's length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        }
        // The engine is static; each test starts it afresh in its own application.
        PlayHelperFunctions.mediaPlayer = null;
        PlayHelperFunctions.audioManager = null;
        PlayHelperFunctions.playHistory = null;
        PlayHelperFunctions.songInfoDatabase = null;
        // Repeat and shuffle are static too; both off is the state the queue-order assertions
        // assume.
        NowPlaying.repeatMode = 0;
        NowPlaying.shuffled = false;
        // Must run after the inserts so the track list contains the three new rows.
        MusicUtils.loadAllTracks(RuntimeEnvironment.getApplication());
        list = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Lets the engine prepare and the player screen's 100 ms refresh run.
    private static void idle() {
        // idleFor moves the looper clock forward, which also advances the shadow player's position
        // and completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    // A list's "play" opens the player screen with the list.
    private ActivityController<PlayActivity> playerController;

    private PlayActivity play(ArrayList<String> songs, int position) {
        // Reads the intent playSongs started instead of launching it, then builds PlayActivity
        // from it; the controller is kept so a test can stop and restart the screen.
        MusicUtils.playSongs(list, songs, position, false);
        Intent intent = shadowOf(list).getNextStartedActivity();
        playerController = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        idle();
        return playerController.get();
    }

    @Test
    public void tappingASongOpensThePlayerAndTransportActsOnQueue() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView songs = (RecyclerView) main.findViewById(R.id.firstFragRecycler);
        // The rows are not present straight after setup, so the test waits until all three are
        // bound before tapping one.
        AppLauncher.settleUntil(() -> songs.getChildCount() == 3);
        // The songs tab lists One, Three, Two; tapping Three plays the list from there.
        songs.getChildAt(1).performClick();
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        assertTrue(PlayHelperFunctions.mediaPlayer.isPlaying());
        assertEquals("Three", ((TextView) player.findViewById(R.id.play_title)).getText().toString());

        // From Three at index 1, next moves to index 2 (Two) and keeps playing; previous then goes
        // back to Three.
        player.findViewById(R.id.play_next).performClick();
        idle();
        assertEquals(2, NowPlaying.queuePosition);
        assertEquals("Two", NowPlaying.title);
        assertTrue(PlayHelperFunctions.mediaPlayer.isPlaying());
        player.findViewById(R.id.play_previous).performClick();
        idle();
        assertEquals("Three", NowPlaying.title);

        SeekBar seekBar = (SeekBar) player.findViewById(R.id.play_seek);
        seekBar.setProgress(2000);
        // The seek is triggered by calling onStopTrackingTouch, the call a finished drag makes.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        int position = PlayHelperFunctions.mediaPlayer.getCurrentPosition();
        // Accepts any position from the 2000 ms target up to one second past it.
        assertTrue("at " + position, position >= 2000 && position < 3000);

        // One tap moves repeat from 0 to 1.
        player.findViewById(R.id.play_repeat).performClick();
        assertEquals(1, NowPlaying.repeatMode);
        player.findViewById(R.id.play_shuffle).performClick();
        assertTrue(NowPlaying.shuffled);
        // Shuffling may reorder the queue, but it must keep the same three ids and leave
        // queuePosition on the song that is playing.
        assertEquals(new HashSet<String>(ids), new HashSet<String>(NowPlaying.selectedIds));
        assertEquals(String.valueOf(NowPlaying.songId), NowPlaying.selectedIds.get(NowPlaying.queuePosition));

        player.findViewById(R.id.play_pause).performClick();
        assertFalse(PlayHelperFunctions.mediaPlayer.isPlaying());
    }

    @Test
    public void completionMovesOnAsRepeatModeSays() {
        // Starts at the last song, index 2.
        play(ids, 2);
        NowPlaying.repeatMode = 2;
        // With mode 2, one song length plus 200 ms brings the end of the song, yet the index stays
        // at 2 and playback continues, so this mode replays the same song.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH + 200));
        assertEquals(2, NowPlaying.queuePosition);
        assertTrue(PlayHelperFunctions.mediaPlayer.isPlaying());

        // Repeat off: the end of the last song goes back to the first and stops there.
        NowPlaying.repeatMode = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH + 200));
        assertEquals(0, NowPlaying.queuePosition);
        // songId follows the index back to the first id.
        assertEquals(ids.get(0), String.valueOf(NowPlaying.songId));
        assertFalse(PlayHelperFunctions.mediaPlayer.isPlaying());
    }

    @Test
    public void focusLossPausesAndServerDeathReplaysTheSong() {
        PlayActivity player = play(ids, 0);
        // Calling the engine's listener directly delivers the focus changes the system would send.
        AudioManager.OnAudioFocusChangeListener focus = PlayHelperFunctions.audioFocusListener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(PlayHelperFunctions.mediaPlayer.isPlaying());
        // The screens, widget and notification read isPlaying, so they show Play and one tap resumes.
        assertFalse(PlayHelperFunctions.isPlaying);
        player.findViewById(R.id.play_pause).performClick();
        assertTrue(PlayHelperFunctions.mediaPlayer.isPlaying());
        // A transient loss followed by a gain resumes playback with no tap.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlayHelperFunctions.mediaPlayer.isPlaying());

        // The media server dying restarts the same song where it was.
        shadowOf(PlayHelperFunctions.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        // Lets the restarted player prepare before the song and state are checked.
        idle();
        assertEquals(ids.get(0), String.valueOf(NowPlaying.songId));
        assertTrue(PlayHelperFunctions.mediaPlayer.isPlaying());
    }

    @Test
    public void playNextAndAddToQueueChangeTheQueueScreen() {
        // The queue starts with One alone, at index 0.
        PlayActivity player = play(new ArrayList<String>(ids.subList(0, 1)), 0);
        // The user leaves the player for a list, queues songs there and comes back.
        playerController.pause().stop();
        MusicUtils.appendToQueue(list, new ArrayList<String>(ids.subList(1, 2)));
        // Two is appended at the end and Three is inserted after index 0, giving One, Three, Two.
        MusicUtils.insertNextSongs(list, new ArrayList<String>(ids.subList(2, 3)));
        playerController.restart().resume();
        idle();
        assertEquals(Arrays.asList(ids.get(0), ids.get(2), ids.get(1)), NowPlaying.selectedIds);

        player.findViewById(R.id.play_queue).performClick();
        // The queue screen is built from the intent the queue button started.
        NowPlayingListTest queue = Robolectric.buildActivity(NowPlayingListTest.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        assertEquals(3, queue.adapter.getItemCount());
        assertEquals("Three", queue.adapter.tracks.get(1).getTitle());

        // Dragging the last row up one. Each row's menu acts on the song the row shows, also once
        // the rows are bound again (as when they scroll back into view).
        queue.adapter.onItemMove(2, 1);
        idle();
        assertEquals(ids.get(1), editedFromRowMenu(queue, 1));
        // Rebinds every row, as scrolling back would, to check the menus still follow the moved
        // songs.
        queue.adapter.notifyItemRangeChanged(0, 3);
        idle();
        assertEquals(ids.get(1), editedFromRowMenu(queue, 1));
        assertEquals(ids.get(2), editedFromRowMenu(queue, 2));

        // Swiping the first away.
        queue.adapter.onItemDismiss(0);
        // Dismissing row 0 removes One, leaving Two and Three in both the queue and the adapter.
        assertEquals(Arrays.asList(ids.get(1), ids.get(2)), NowPlaying.selectedIds);
        assertEquals(2, queue.adapter.getItemCount());
    }

    /** The id of the song that "Edit" in the menu of the queue's row at position row opens. */
    private static String editedFromRowMenu(NowPlayingListTest queue, int row) {
        // The holder is looked up by adapter position, so the row must already be laid out;
        // getNextStartedActivity also consumes the intent that Edit started.
        RecyclerView rows = (RecyclerView) queue.findViewById(R.id.firstFragRecycler);
        ((NowPlayingViewHolder) rows.findViewHolderForAdapterPosition(row)).overflowButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.cnt_mnu_edit));
        return shadowOf(queue).getNextStartedActivity().getStringExtra("editSongId");
    }

    @Test
    public void shareBuildsTheSendIntentWithTheFiles() {
        // All three rows share one album, so One's album id names an album holding every song.
        Cursor song = list.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ALBUM_ID}, MediaStore.Audio.Media._ID + "=?", new String[]{ids.get(0)}, null);
        song.moveToFirst();
        long albumId = song.getLong(0);
        song.close();
        // An album's "share" menu item.
        Intent chooser = MusicUtils.buildShareIntentFromQuery(list, albumId, "album");
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Several files need ACTION_SEND_MULTIPLE rather than ACTION_SEND.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // File URIs are built from the DATA paths and compared as sets, since the order of the
        // files is not checked.
        assertEquals(new HashSet<Uri>(Arrays.asList(Uri.parse("file:///music/Artist/Album/One.wav"),
                Uri.parse("file:///music/Artist/Album/Two.wav"), Uri.parse("file:///music/Artist/Album/Three.wav"))),
                new HashSet<Uri>(files));
    }
}
