/*
 * Calls MediaQuery and MediaCursors directly and reads the cursors they return. It checks the
 * track list's short-clip filter and its sort by the AppSettings sort parameter and order, the
 * album list, and the album and id lookups. seed() sets those static settings before inserting
 * three songs, and the first test changes them between queries, so each query reflects the
 * settings at the moment it is made.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;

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
import java.util.List;

/** MediaQuery's cursors against the MediaStore stand-in: the track list's filter and sort orders, and the per-album/artist queries. */
@RunWith(RobolectricTestRunner.class)
public class MediaQueryTest {

    private Context ctx;

    @Before
    public void seed() {
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        ctx = RuntimeEnvironment.getApplication();
        // Songs sort by title in ascending order, and clips shorter than 10000 ms are left out,
        // which drops the 5000 ms "cherry clip".
        AppSettings.sortParamForSongs = "Title";
        AppSettings.sortOrderForSongs = "ASC";
        AppSettings.shortClipMillis = 10000L;
        // "Banana" is capitalised and "apple" is not. In plain character order 'B' sorts before
        // 'a', so getting apple first shows that the title sort ignores case.
        song("/music/b.mp3", "Banana", "Zed", "Alpha", 200000);
        song("/music/a.mp3", "apple", "amy", "beta", 100000);
        song("/music/c.mp3", "cherry clip", "amy", "beta", 5000);
    }

    private void song(String path, String title, String artist, String album, long duration) {
        ContentValues v = new ContentValues();
        v.put("_data", path);
        v.put("title", title);
        v.put("artist", artist);
        v.put("album", album);
        v.put("duration", duration);
        ctx.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
    }

    /**
     * Reads the named column from every row, starting before the first row, and then closes the
     * cursor, so each cursor passed in can be used only once.
     */
    private static List<String> column(Cursor c, String name) {
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) out.add(c.getString(c.getColumnIndexOrThrow(name)));
        c.close();
        return out;
    }

    @Test
    public void trackListLeavesOutShortClipsAndFollowsTheSortSetting() {
        // Only two rows: cherry clip is under the 10000 ms threshold.
        assertEquals(List.of("apple", "Banana"), column(MediaQuery.query(ctx, "tracks"), "title"));

        AppSettings.sortParamForSongs = "Duration";
        AppSettings.sortOrderForSongs = "DESC";
        // The capitalised "Tracks" still matches, so the type is matched ignoring case. Sorting by
        // duration descending puts Banana (200000 ms) before apple (100000 ms).
        assertEquals(List.of("Banana", "apple"), column(MediaQuery.query(ctx, "Tracks"), "title"));

        AppSettings.shortClipMillis = 1000L;
        // At 1000 ms the 5000 ms clip passes the filter, giving 3 rows.
        assertEquals(3, column(MediaQuery.query(ctx, "tracks"), "title").size());
        // A type the method does not handle returns null rather than a cursor.
        assertEquals(null, MediaQuery.query(ctx, "unknown"));
    }

    @Test
    public void albumAndArtistQueriesReturnTheirTracks() {
        Cursor albums = MediaQuery.query(ctx, "albums");
        List<String> names = new ArrayList<>();
        long beta = -1;
        while (albums.moveToNext()) {
            // Column 1 of the album cursor is the album name, and column 0 is its id.
            names.add(albums.getString(1));
            if ("beta".equals(albums.getString(1))) beta = albums.getLong(0);
        }
        albums.close();
        assertEquals(List.of("Alpha", "beta"), names);

        // Tracks of the album by id (column 0), short clips left out.
        Cursor tracks = MediaQuery.queryTracks(ctx, beta, "album");
        assertEquals(List.of("apple"), column(tracks, MediaStore.Audio.Media.TITLE));

        // The detail query that the song screen and the tag editor read: path in column 4.
        Cursor songs = MediaCursors.queryMediaCursor(ctx, beta, "album");
        songs.moveToFirst();
        assertEquals("/music/a.mp3", songs.getString(4));
        long id = songs.getLong(0);
        songs.close();

        // Looking up the song's id with the "track" type returns the same file path.
        assertEquals(List.of("/music/a.mp3"), column(MediaCursors.queryMediaById(ctx, id, "track"), MediaStore.Audio.Media.DATA));
    }
}
