/*
 * Exercises the playlist screens against host.MediaStoreProvider: seed inserts three songs by one
 * artist (One and Two on album Blue, Three on Red), and each test creates playlists by
 * ContentResolver inserts or through dialogs, then reads the provider back through playlists() and
 * members(). Dialog answers, row menus, taps and touch drags go through Robolectric shadows, and
 * idle() runs the main looper so work the screens post finishes before any assertion. The tests
 * cover the playlists tab, the picker that adds a list's songs, an empty playlist refreshing when
 * the user returns, and reordering by drag.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Playlists kept in the MediaStore stand-in: the playlists tab, the picker and a playlist's songs. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    private ContentResolver resolver;
    private long one, two, three;

    @Before
    public void seed() {
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        one = song("One", "Blue");
        two = song("Two", "Blue");
        three = song("Three", "Red");
        // The field is static, so it is reset here rather than carrying over a value from another
        // test.
        MainActivity.actionModeActive = false;
    }

    private long song(String title, String album) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.DATA, "/music/Ann/" + album + "/" + title + ".mp3");
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.ARTIST, "Ann");
        v.put(MediaStore.Audio.Media.ALBUM, album);
        v.put(MediaStore.Audio.Media.DURATION, 200000);
        return ContentUris.parseId(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
    }

    /**
     * Orders by _ID so playlists come back oldest first.
     */
    private List<String> playlists() {
        List<String> names = new ArrayList<>();
        Cursor c = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists.NAME}, null, null, MediaStore.Audio.Playlists._ID);
        while (c.moveToNext()) names.add(c.getString(0));
        c.close();
        return names;
    }

    private long playlistId(String name) {
        return MusicUtils.getPlaylistIdByName(resolver, name);
    }

    private List<String> members(long playlist) {
        List<String> titles = new ArrayList<>();
        // The second column of each returned row is read as the member's title, in the cursor's
        // order.
        Cursor c = MediaQuery.querySongs(RuntimeEnvironment.getApplication(), playlist, "playlist");
        while (c.moveToNext()) titles.add(c.getString(1));
        c.close();
        return titles;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the name into the latest dialog_box dialog and presses OK. */
    private static void answer(String name) {
        // Works on whichever dialog was shown last, so it must follow the action that opens one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void layout(RecyclerView list) {
        // RecyclerView creates view holders only during layout; without this,
        // findViewHolderForAdapterPosition finds no row.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
    }

    /** The row's overflow menu, then the item picked in it. */
    private static void menu(RecyclerView list, int row, int item) {
        layout(list);
        PlaylistItemViewHolder holder = (PlaylistItemViewHolder) list.findViewHolderForAdapterPosition(row);
        holder.menuButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    @Test
    public void playlistsTabCreatesRenamesDeletesAndOpensAPlaylist() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PlaylistsFragment tab = new PlaylistsFragment();
        // commitNow attaches the fragment at once, so rootView and recyclerView are ready below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();

        tab.rootView.findViewById(R.id.create_new_playlist).performClick();
        // A blank name only shows the warning toast and creates no playlist.
        answer("  ");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.playlist_empty_warning_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(new ArrayList<String>(), playlists());
        answer("Mix");
        assertEquals(Arrays.asList("Mix"), playlists());
        // Three fixed rows come before user playlists (row 0 opens RecentlyAdded), so one playlist
        // makes four rows and sits at position 3.
        assertEquals(4, tab.recyclerView.getAdapter().getItemCount());

        MusicUtils.addTracksToPlaylist(resolver, new ArrayList<>(Arrays.asList(String.valueOf(two))), playlistId("Mix"));
        layout(tab.recyclerView);
        tab.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        // Tapping the playlist row starts a screen with X set to "PlayList" and the playlist's id.
        assertEquals("PlayList", open.getStringExtra("X"));
        assertEquals(playlistId("Mix"), open.getLongExtra("id", 0));
        tab.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("RecentlyAdded", shadowOf(host).getNextStartedActivity().getStringExtra("X"));

        menu(tab.recyclerView, 3, R.id.cnt_mnu_edit);
        // An empty name leaves the name unchanged; the following answer renames it.
        answer("");
        assertEquals(Arrays.asList("Mix"), playlists());
        answer("Road");
        assertEquals(Arrays.asList("Road"), playlists());
        assertEquals("Road", ((PlaylistItem) PlaylistListAdapter.playlists.get(3)).getName());
        // Renaming keeps the playlist's members.
        assertEquals(Arrays.asList("Two"), members(playlistId("Road")));

        menu(tab.recyclerView, 3, R.id.cnt_mnu_delete);
        assertEquals(new ArrayList<String>(), playlists());
        // Deleting removes both the provider row and the adapter row, leaving the three fixed
        // rows.
        assertEquals(3, tab.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void pickerAddsAListsSongsToAPlaylistOrToANewOne() {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Playlists.NAME, "Mix");
        long mix = ContentUris.parseId(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v));
        // Mix already holds Three, so the added songs must follow it.
        MusicUtils.addTracksToPlaylist(resolver, new ArrayList<>(Arrays.asList(String.valueOf(three))), mix);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // What an album's "add to playlist" menu item starts: the picker with the album's songs.
        Cursor album = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(one)}, null);
        album.moveToFirst();
        // One's album is Blue, so the picker receives One and Two.
        Intent pick = MusicUtils.buildSelectionIntentFromQuery(list, album.getLong(0), "album");
        album.close();

        PlayListSelectionTest picker = Robolectric.buildActivity(PlayListSelectionTest.class, pick).setup().get();
        idle();
        layout(picker.recyclerView);
        picker.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first row adds Blue's songs after Three and closes the picker.
        assertEquals(Arrays.asList("Three", "One", "Two"), members(mix));
        assertTrue(picker.isFinishing());

        picker = Robolectric.buildActivity(PlayListSelectionTest.class, pick).setup().get();
        idle();
        picker.findViewById(R.id.create_new_playlist).performClick();
        // The empty name is rejected and no playlist is created.
        answer("");
        assertEquals(Arrays.asList("Mix"), playlists());
        answer("Blue songs");
        // The new playlist receives the album's songs, One then Two.
        assertEquals(Arrays.asList("One", "Two"), members(playlistId("Blue songs")));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void anEmptyPlaylistShowsItsSongsWhenTheUserComesBackWithSomeAdded() {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Playlists.NAME, "Mix");
        long mix = ContentUris.parseId(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SongsUnderTest.class)
                .putExtra("X", "PlayList").putExtra("id", mix).putExtra("title", "Mix");
        ActivityController<SongsUnderTest> controller = Robolectric.buildActivity(SongsUnderTest.class, open).setup();
        SongsUnderTest screen = controller.get();
        // The empty-list message shows because Mix has no members.
        assertEquals(View.VISIBLE, screen.sorryText.getVisibility());

        controller.pause().stop();
        // The song is added while the screen is stopped, so it can only appear if the screen
        // reloads when resumed.
        MusicUtils.addTracksToPlaylist(resolver, new ArrayList<>(Arrays.asList(String.valueOf(two))), mix);
        controller.restart().resume();
        idle();
        assertEquals(View.GONE, screen.sorryText.getVisibility());
        assertEquals(View.VISIBLE, screen.songsRecycler.getVisibility());
        assertEquals(1, screen.songsRecycler.getAdapter().getItemCount());
    }

    private static void touch(View target, int action, float x, float y) {
        // Builds a single-pointer event at the point, dispatches it to the list, recycles it and
        // runs the looper, so each drag step is handled before the next one.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    @Test
    public void aPlaylistsSongsAreReorderedByDragAndKeepTheirNewOrder() {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Playlists.NAME, "Mix");
        long mix = ContentUris.parseId(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v));
        MusicUtils.addTracksToPlaylist(resolver, new ArrayList<>(Arrays.asList(String.valueOf(one), String.valueOf(two), String.valueOf(three))), mix);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SongsUnderTest.class)
                .putExtra("X", "PlayList").putExtra("id", mix).putExtra("title", "Mix");
        SongsUnderTest screen = Robolectric.buildActivity(SongsUnderTest.class, open).setup().get();
        idle();
        RecyclerView list = screen.songsRecycler;
        layout(list);

        // Press the first row's handle and drag it below the third row.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        View handle = row.findViewById(R.id.drag_handle);
        // Touches just inside the handle's left edge, at the row's vertical centre.
        float x = handle.getLeft() + 5, y = row.getTop() + row.getHeight() / 2;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Moves in 10 px steps to three row heights down, laying the list out after each step so
        // rows can swap as the dragged one passes them.
        for (int dy = 10; dy <= 3 * row.getHeight(); dy += 10) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + dy);
            layout(list);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + 3 * row.getHeight());
        // Two seconds lets the drop finish before the order is read back from the provider.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        // One moved from first to last, so the stored play order becomes Two, Three, One.
        assertEquals(Arrays.asList("Two", "Three", "One"), members(mix));

        // The song menu's delete item takes the song out of the playlist only.
        layout(list);
        ((TrackListViewHolder) list.findViewHolderForAdapterPosition(0)).overflowView.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.cnt_mnu_delete));
        // Row 0 held Two, so the delete takes Two out of the playlist, both in the provider and in
        // the screen's list.
        assertEquals(Arrays.asList("Three", "One"), members(mix));
        assertEquals(Arrays.asList("Three", "One"), Arrays.asList(((Track) screen.songs.get(0)).getTitle(), ((Track) screen.songs.get(1)).getTitle()));
        // All three songs remain in the library, so the delete removed only the playlist
        // membership.
        assertEquals(3, MediaQuery.query(screen, "tracks").getCount());
    }
}
