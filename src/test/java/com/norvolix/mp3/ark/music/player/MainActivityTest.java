package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J2: the main screen's tabs list the media store's songs and albums; the drawer opens screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void addSong(String artist, String album, String title) {
        ContentValues values = new ContentValues();
        String path = "/sdcard/Music/" + artist + "/" + album + "/" + title + ".wav";
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DURATION, 60000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void tabsListSongsAndAlbumsAndTheDrawerOpensAScreen() throws Exception {
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        addSong("Ann", "First", "Alpha");
        addSong("Ann", "First", "Beta");
        addSong("Bob", "Second", "Gamma");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView songs = main.findViewById(R.id.firstFragRecycler);
        RecyclerView albums = main.findViewById(R.id.secondFragRecycler);
        AppLauncher.settleUntil(() -> songs.getAdapter() != null && albums.getAdapter() != null);
        assertEquals(3, songs.getAdapter().getItemCount());
        assertEquals(2, albums.getAdapter().getItemCount());

        ListView drawer = main.drawerList;
        drawer.performItemClick(drawer.getAdapter().getView(4, null, drawer), 4, 0);
        assertEquals(SettingsMainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
