/*
 * Starts the app under Robolectric for manual viewing: registers host.MediaStoreProvider,
 * optionally fills it from the folder named by -Dmusic, grants the storage permissions, then
 * builds the first activity and follows each explicit intent the last one started, up to five
 * screens, saving a PNG of each under target/screenshots. seed inserts one media row per file and
 * gives ShadowMediaPlayer its length from wavDuration, so players see a duration. settle and
 * settleUntil advance the main looper's clock in steps with short real sleeps between them, and
 * screenshot draws the decor view into a bitmap; all four are static and package-visible.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the app on Robolectric, the Android host: `mvn -q test -Dtest=AppLauncher`.
 * It does the host's part only: registers the MediaStore stand-in, adds the audio files under
 * -Dmusic=DIR (Artist/Album/Title.ext) to it, grants the storage permissions as a user would, then
 * builds SplashActivity (or -Dactivity=Name), follows every activity it starts, and writes a PNG of
 * each screen to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        String music = System.getProperty("music");
        if (music != null && !music.isEmpty()) {
            seed(new File(music));
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String name = System.getProperty("activity", "SplashActivity");
        // A name without a dot is taken from this class's package, e.g. "MainActivity" becomes
        // com.norvolix.mp3.ark.music.player.MainActivity.
        Class<?> first = Class.forName(name.contains(".") ? name : getClass().getPackage().getName() + "." + name);
        Intent intent = new Intent(app, first);
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // At most five screens, which also ends a chain of activities that keep starting one
        // another.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // 3000 ms of looper time, in 50 ms steps, before the capture.
            settle(3000);
            // Named by the activity's simple name, so a screen reached twice overwrites its
            // earlier PNG.
            File png = new File(dir, activity.getClass().getSimpleName() + ".png");
            screenshot(activity, png);
            System.out.println("AppLauncher: " + activity.getClass().getSimpleName() + " -> " + png.getPath());
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent without a component cannot be built here; it is logged and the walk stops.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("AppLauncher: " + activity.getClass().getSimpleName() + " asked for " + intent.getAction());
                intent = null;
            }
        }
    }

    /** Adds each Artist/Album/Title.ext file under root to the media store, as the device's scanner would. */
    static void seed(File root) throws IOException {
        // listFiles returns null when root is not a readable folder, which the assertion reports;
        // the inner listFiles results are not checked.
        File[] artists = root.listFiles(File::isDirectory);
        assertNotNull("no such folder: " + root, artists);
        for (File artist : artists) {
            for (File album : artist.listFiles(File::isDirectory)) {
                for (File song : album.listFiles(File::isFile)) {
                    // Only the last extension is stripped: "My.Song.wav" becomes "My.Song", and a
                    // name with no dot stays whole.
                    String title = song.getName().replaceFirst("\\.[^.]*$", "");
                    // Files that are not RIFF get 0.
                    long duration = wavDuration(song);
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.Media.DATA, song.getAbsolutePath());
                    values.put(MediaStore.Audio.Media.TITLE, title);
                    values.put(MediaStore.Audio.Media.ARTIST, artist.getName());
                    values.put(MediaStore.Audio.Media.ALBUM, album.getName());
                    values.put(MediaStore.Audio.Media.DURATION, duration);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
                    RuntimeEnvironment.getApplication().getContentResolver()
                            .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                    // The host's media player knows the file's length, as a device's decoder would.
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()),
                            new ShadowMediaPlayer.MediaInfo((int) duration, 0));
                }
            }
        }
    }

    /** The length in ms of a PCM WAV file from its header (byte rate and data size), else 0. */
    static long wavDuration(File f) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            // A RIFF header is 12 bytes: "RIFF", a 4-byte size and a form type; only the first
            // four bytes are checked.
            byte[] riff = new byte[12];
            if (in.read(riff) != 12 || !new String(riff, 0, 4, "US-ASCII").equals("RIFF")) {
                return 0;
            }
            long byteRate = 0;
            // Walks the chunks, each with an 8-byte header of a 4-byte id and a 4-byte size, while
            // at least 8 bytes remain.
            while (in.getFilePointer() + 8 <= in.length()) {
                byte[] head = new byte[8];
                in.readFully(head);
                String id = new String(head, 0, 4, "US-ASCII");
                // Little-endian, with each byte masked by 0xffL so values above 127 do not
                // sign-extend: bytes 10 27 00 00 (hex) give 0x2710, i.e. 10000.
                long size = (head[4] & 0xffL) | (head[5] & 0xffL) << 8 | (head[6] & 0xffL) << 16 | (head[7] & 0xffL) << 24;
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[12];
                    in.readFully(fmt);
                    // The byte rate is at bytes 8 to 11 of the fmt body, read little-endian like
                    // the size.
                    byteRate = (fmt[8] & 0xffL) | (fmt[9] & 0xffL) << 8 | (fmt[10] & 0xffL) << 16 | (fmt[11] & 0xffL) << 24;
                    // Steps back over the 12 bytes read, then skips the whole chunk plus one pad
                    // byte when its size is odd, since chunks start on even offsets.
                    in.seek(in.getFilePointer() - 12 + size + (size & 1));
                } else if (id.equals("data")) {
                    // E.g. a data size of 441000 at a byte rate of 88200 gives 5000 ms; a data
                    // chunk met before fmt gives 0.
                    return byteRate == 0 ? 0 : size * 1000 / byteRate;
                } else {
                    in.seek(in.getFilePointer() + size + (size & 1));
                }
            }
            // No data chunk before the end of the file.
            return 0;
        }
    }

    /** Runs the main looper, with the clock moving, while background work (list loaders, Glide) finishes. */
    static void settle(long millis) throws InterruptedException {
        // Each step moves the looper clock 50 ms and sleeps 10 ms of real time so background
        // threads can post their results; 3000 ms is 60 steps, about 600 ms real.
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until done holds, for at most 20 s of real time. */
    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // The limit is real time, and each round settles 100 ms of looper time; if done never
        // holds it returns without failing.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(100);
        }
    }

    static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view as laid out under the @Config screen qualifiers; a width or
        // height of 0 makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A false return from compress fails the caller.
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
