/*
 * Checks that MusicUtils.addTracksToPlaylist appends after a playlist's current members, so the
 * ids from two separate calls come back from MediaQuery.querySongs in the order they were added.
 * seed registers host.MediaStoreProvider for the "media" authority and inserts three songs, whose
 * ids the test passes as strings.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Songs appended to a playlist (MusicUtils) come back in play order through MediaQuery, from the MediaStore stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistOrderTest {

    private Context context;
    private ContentResolver resolver;
    private long one, two, three;

    @Before
    public void seed() {
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        one = song("One", "Ann", "Blue", 200000);
        two = song("Two", "Ann", "Blue", 180000);
        three = song("Three", "Bob", "Red", 240000);
    }

    /**
     * Inserts one audio row, builds its DATA path from artist, album and title, and returns the
     * new id parsed from the returned URI.
     */
    private long song(String title, String artist, String album, long duration) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.DATA, "/music/" + artist + "/" + album + "/" + title + ".mp3");
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.ARTIST, artist);
        v.put(MediaStore.Audio.Media.ALBUM, album);
        v.put(MediaStore.Audio.Media.DURATION, duration);
        return ContentUris.parseId(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
    }

    /**
     * Drains the cursor, reading the named column from each row, then closes it, so the cursor
     * cannot be read again afterwards.
     */
    private static List<String> column(Cursor c, String name) {
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) {
            values.add(c.getString(c.getColumnIndexOrThrow(name)));
        }
        c.close();
        return values;
    }

    @Test
    public void playlistMembersFollowTheirPlayOrderAfterAppending() {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Playlists.NAME, "Mix");
        long playlist = ContentUris.parseId(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v));

        // The first call adds Three then One and the second adds Two; the expected Three, One, Two
        // shows the second call starts after the first call's members.
        MusicUtils.addTracksToPlaylist(resolver, new ArrayList<>(Arrays.asList(String.valueOf(three), String.valueOf(one))), playlist);
        MusicUtils.addTracksToPlaylist(resolver, new ArrayList<>(Arrays.asList(String.valueOf(two))), playlist);

        assertEquals(Arrays.asList("Three", "One", "Two"),
                column(MediaQuery.querySongs(context, playlist, "playlist"), MediaStore.Audio.Playlists.Members.TITLE));
    }
}
