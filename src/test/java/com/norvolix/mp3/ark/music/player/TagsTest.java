/*
 * Robolectric tests that drive the tag editor, the rename dialogs, the player and the smart-list
 * screen against a provider registered under the media authority, then read results back through
 * the content resolver. seed() inserts three songs before each test and clears the static
 * play-count database and player fields, which would otherwise carry counts and players across
 * tests. AsyncTask work runs inline, but work posted to the main looper waits until a test idles
 * it, so saves and dialog clicks are followed by idle() before rows are read. Each screen is
 * opened from the intent the previous screen's shadow recorded.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Editing tags and album art, renaming artists and genres (J19); play counts and the smart lists (J9). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class TagsTest {
    /**
     * Each song lasts 12 s, both in its MediaStore row and in the media info the shadow player
     * reports. A play can therefore pass the ten-second mark and still be 1.5 s short of the end.
     */
    private static final int LENGTH = 12000;
    Context context;
    /**
     * Row ids of the three songs seeded before each test.
     */
    long beta, alpha, gamma;

    @Before
    public void seed() throws Exception {
        // Registers the provider under the media authority that MediaStore URIs use, so every
        // query and insert below goes to it.
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        // AsyncTask background work runs at once on the calling thread instead of a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        // Added at different times: Recently added lists Gamma, Alpha, Beta.
        beta = song("Beta", "Ann", "Blue", "Jazz", 100);
        alpha = song("Alpha", "Bob", "Red", "Rock", 200);
        gamma = song("Gamma", "Ann", "Blue", "Jazz", 300);
        // The play counts live in a static database helper; each test starts with an empty one.
        Field instance = SongInfoDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The player's static helpers are cleared too, so no media player, history or last
        // activity left by an earlier test reaches this one.
        PlayHelperFunctions.songInfoDatabase = null;
        PlayHelperFunctions.mediaPlayer = null;
        PlayHelperFunctions.audioManager = null;
        PlayHelperFunctions.playHistory = null;
        MusicUtils.lastActivity = null;
        // Loads the app's track list only after the three rows exist, so all three are in it from
        // the start.
        MusicUtils.loadAllTracks(context);
    }

    long song(String title, String artist, String album, String genre, long added) {
        // The path is both the song's data column and the key under which the shadow player finds
        // its media info.
        String path = "/music/" + title + ".mp3";
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.DATA, path);
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.ARTIST, artist);
        v.put(MediaStore.Audio.Media.ALBUM, album);
        v.put(MediaStore.Audio.Media.DURATION, LENGTH);
        v.put(MediaStore.Audio.Media.DATE_ADDED, added);
        // The genre rides on the song row itself. A null genre leaves the song in no genre, which
        // aSongInNoGenreJoinsTheGenreTyped relies on.
        v.put("genre", genre);
        // Without registered info, the shadow player cannot prepare this path. This registers a
        // 12000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        // The new row's id is the last segment of the URI that the insert returns.
        return ContentUris.parseId(context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String column(long id, String column) {
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{column}, "_id = ?", new String[]{String.valueOf(id)}, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    List<String> genres() {
        List<String> names = new ArrayList<>();
        // Sorted by name so that assertions can compare a fixed order.
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Genres.NAME}, null, null, MediaStore.Audio.Genres.NAME)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    @Test
    public void editingASongRewritesItsTagsAndArt() throws Exception {
        // "Edit" from the now-playing queue's row menu.
        PlayActivity player = play(new ArrayList<>(Arrays.asList(String.valueOf(beta))), 0);
        // The queue button starts the now-playing list, which is built next from the intent the
        // player's shadow recorded.
        player.findViewById(R.id.play_queue).performClick();
        NowPlayingListTest queue = Robolectric.buildActivity(NowPlayingListTest.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        // Opens the row menu for the only queued track, beta, anchored on the list view.
        queue.adapter.showTrackMenu(queue.findViewById(R.id.firstFragRecycler), queue, queue.adapter.tracks.get(0));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the Edit item, as a tap on it would
        // do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.cnt_mnu_edit));
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class,
                shadowOf(queue).getNextStartedActivity()).setup().get();
        // The editor opens filled in from beta's row, including the genre held by the provider.
        assertEquals("Beta", edit.titleEdit.getText().toString());
        assertEquals("Jazz", edit.genreEdit.getText().toString());

        // An empty title only warns; nothing is written and the screen stays.
        edit.titleEdit.setText(" ");
        // A title of one space counts as empty, so blank-only text is rejected too. The warning is
        // a toast, and the row keeps its title.
        shadowOf(edit).clickMenuItem(R.id.done_edit_info);
        assertEquals(context.getString(R.string.track_empty_warning_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("Beta", column(beta, MediaStore.Audio.Media.TITLE));

        // Tapping the art opens the picture picker; the picked picture becomes the album's art.
        edit.innerArt.performClick();
        // The picker intent is captured rather than run. An image row is then inserted, and its
        // URI is handed back as the picked result.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DATA, "/pictures/cover.png");
        Uri picked = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        // receiveResult delivers RESULT_OK and the image URI to the editor as the answer to this
        // pick request.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        edit.titleEdit.setText("Beta 2");
        edit.artistEdit.setText("Cy");
        edit.albumEdit.setText("Green");
        edit.genreEdit.setText("Blues");
        // Saving now writes all four fields. idle() runs what the save posted before the row is
        // read back.
        shadowOf(edit).clickMenuItem(R.id.done_edit_info);
        idle();
        assertTrue(edit.isFinishing());
        assertEquals("Beta 2", column(beta, MediaStore.Audio.Media.TITLE));
        assertEquals("Cy", column(beta, MediaStore.Audio.Media.ARTIST));
        assertEquals("Green", column(beta, MediaStore.Audio.Media.ALBUM));
        // Only Beta moves to the new genre; Gamma stays in Jazz.
        assertEquals(Arrays.asList("Blues", "Jazz", "Rock"), genres());
        assertEquals(Arrays.asList("Beta 2"), members("Blues"));
        assertEquals(Arrays.asList("Gamma"), members("Jazz"));
        // Beta's album id is read after the save, when its album is already Green. The picked
        // picture's path is expected for that id.
        String albumId = column(beta, MediaStore.Audio.Media.ALBUM_ID);
        assertEquals("/pictures/cover.png", MusicUtils.getAlbumArtPath(albumId, edit));
        // The app's song lists are reloaded.
        Track track = MainActivity.allTracks.get(String.valueOf(beta));
        // MainActivity.allTracks holds the new title and artist, so the save reloaded the app's
        // lists as well as the provider rows.
        assertEquals("Beta 2", track.getTitle());
        assertEquals("Cy", track.getArtist());
    }

    List<String> members(String genre) {
        List<String> titles = new ArrayList<>();
        // Every genre row with this name is visited. Songs in two genres of the same name would
        // therefore all be listed, sorted within each genre and joined one genre after another.
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Genres._ID}, MediaStore.Audio.Genres.NAME + " = ?", new String[]{genre}, null)) {
            while (c.moveToNext()) {
                try (Cursor m = context.getContentResolver().query(MusicUtils.getGenreMembersUri(c.getString(0)),
                        new String[]{MediaStore.Audio.Genres.Members.TITLE}, null, null, MediaStore.Audio.Genres.Members.TITLE)) {
                    while (m.moveToNext()) titles.add(m.getString(0));
                }
            }
        }
        return titles;
    }

    @Test
    public void aSongInNoGenreJoinsTheGenreTyped() {
        // Delta is added with no genre and the latest date_added, 400.
        long delta = song("Delta", "Ann", "Blue", null, 400);
        // Started directly, with the song id as a string extra, without going through a menu.
        Intent intent = new Intent(context, EditInfoActivity.class).putExtra("editSongId", String.valueOf(delta));
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
        assertEquals("", edit.genreEdit.getText().toString());
        edit.genreEdit.setText("Jazz");
        shadowOf(edit).clickMenuItem(R.id.done_edit_info);
        idle();
        // Delta appears among Jazz's members beside Beta and Gamma. members() walks every genre
        // named Jazz, so this holds whether Delta joined the seeded genre or a new one of that
        // name.
        assertEquals(Arrays.asList("Beta", "Delta", "Gamma"), members("Jazz"));
    }

    @Test
    public void editingAnAlbumRenamesAllItsSongs() {
        Activity albums = Robolectric.buildActivity(Activity.class).setup().get();
        // Beta and Gamma share album Blue, so beta's album id opens the editor on both of them.
        long blue = Long.parseLong(column(beta, MediaStore.Audio.Media.ALBUM_ID));
        MusicUtils.openAlbumEditor(blue, "Blue", albums);
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, shadowOf(albums).getNextStartedActivity()).setup().get();
        assertEquals("Blue", edit.albumEdit.getText().toString());
        edit.albumEdit.setText("");
        shadowOf(edit).clickMenuItem(R.id.done_edit_info);
        // The toast is read with no idle in between, so it was shown during the click itself.
        assertEquals(context.getString(R.string.album_empty_warning_toast), ShadowToast.getTextOfLatestToast());
        edit.albumEdit.setText("Navy");
        shadowOf(edit).clickMenuItem(R.id.done_edit_info);
        idle();
        assertEquals("Navy", column(beta, MediaStore.Audio.Media.ALBUM));
        assertEquals("Navy", column(gamma, MediaStore.Audio.Media.ALBUM));
        assertEquals("Red", column(alpha, MediaStore.Audio.Media.ALBUM));
        assertTrue(edit.isFinishing());
    }

    EditText renameDialog(String text) {
        // The latest AlertDialog is the one shown last, so after a warning it is the reopened
        // dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) dialog.findViewById(R.id.edittext);
        input.setText(text);
        // The positive button submits the typed name, and idle() runs what the click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return input;
    }

    @Test
    public void renamingAnArtistOrAGenreRewritesTheirSongs() {
        Activity screen = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        // Ann's artist id, taken from beta's row, names the artist to rename. Gamma has the same
        // artist.
        long ann = Long.parseLong(column(beta, MediaStore.Audio.Media.ARTIST_ID));
        MusicUtils.showEditArtistDialog(ann, "Ann", screen);
        // A blank name warns and opens the dialog again.
        renameDialog("");
        assertEquals(context.getString(R.string.artist_empty_warning_toast), ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", column(beta, MediaStore.Audio.Media.ARTIST));
        // This second call reaches the dialog reopened after the warning, so the rename goes
        // through there.
        renameDialog("Anna");
        assertEquals("Anna", column(beta, MediaStore.Audio.Media.ARTIST));
        assertEquals("Anna", column(gamma, MediaStore.Audio.Media.ARTIST));
        assertEquals("Bob", column(alpha, MediaStore.Audio.Media.ARTIST));

        long jazz;
        // Jazz's genre id is looked up by name, because the rename call takes an id.
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Genres._ID}, MediaStore.Audio.Genres.NAME + " = ?", new String[]{"Jazz"}, null)) {
            c.moveToFirst();
            jazz = c.getLong(0);
        }
        MusicUtils.showEditGenreDialog(jazz, "Jazz", screen);
        renameDialog("");
        assertEquals(context.getString(R.string.genre_empty_warning_toast), ShadowToast.getTextOfLatestToast());
        renameDialog("Swing");
        // Jazz is gone and Swing takes its place, sorted after Rock.
        assertEquals(Arrays.asList("Rock", "Swing"), genres());
    }

    PlayActivity play(ArrayList<String> ids, int position) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The player activity is built from the intent recorded by the plain host's shadow when
        // playSongs started it.
        MusicUtils.playSongs(list, ids, position, false);
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Advances the looper clock 200 ms, so work the player posts within that time runs before
        // the player is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return player;
    }

    PlayActivity playPastTenSeconds(ArrayList<String> ids, int position) {
        PlayActivity player = play(ids, position);
        // 10.3 s more puts the clock 10.5 s after the player was built: past ten seconds, yet 1.5
        // s short of the 12 s length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10300));
        return player;
    }

    List<String> smartList(String type) {
        Intent intent = new Intent(context, SongsUnderTest.class).putExtra("X", type).putExtra("id", 0L).putExtra("title", type);
        SongsUnderTest screen = Robolectric.buildActivity(SongsUnderTest.class, intent).setup().get();
        idle();
        List<String> names = new ArrayList<>();
        // songAdapter.tracks is read as raw objects, so each element is cast to Track.
        for (Object t : screen.songAdapter.tracks) names.add(((Track) t).getTitle());
        return names;
    }

    @Test
    public void playsPastTenSecondsCountAndFillTheSmartLists() throws Exception {
        // The queue order is alpha, beta, gamma. Position 1 plays beta, position 0 plays alpha,
        // and gamma is never played.
        ArrayList<String> ids = new ArrayList<>(Arrays.asList(String.valueOf(alpha), String.valueOf(beta), String.valueOf(gamma)));
        playPastTenSeconds(ids, 1);
        // The short sleeps keep the plays apart in time, so the recently-played order between them
        // is well defined.
        Thread.sleep(5);
        playPastTenSeconds(ids, 1);
        Thread.sleep(5);
        PlayActivity player = playPastTenSeconds(ids, 0);
        // Paused within the eleventh second, the song is still counted once.
        player.findViewById(R.id.play_pause).performClick();
        // Three seconds after the pause, alpha still has one play: pausing after the count neither
        // removes it nor adds another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, SongInfoDatabase.getInstance(context).getSongInfo(alpha).getPlayCount());
        assertEquals(2, SongInfoDatabase.getInstance(context).getSongInfo(beta).getPlayCount());
        // Ordered by count, beta's 2 before alpha's 1. Gamma, never played, is left out.
        assertEquals(Arrays.asList("Beta", "Alpha"), smartList("MostPlayed"));
        // Alpha, played last, comes first.
        assertEquals(Arrays.asList("Alpha", "Beta"), smartList("RecentlyPlayed"));
        assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), smartList("RecentlyAdded"));
    }
}
