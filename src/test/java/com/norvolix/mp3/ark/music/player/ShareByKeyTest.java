/*
 * Runs the share screens against an in-process TransferApiServer on the port of transfer_api_url,
 * with the library's SendTask or KeyReceiveTask acting as the far side of each transfer. setUp
 * starts the server, grants storage, resets the controller singleton and writes two seeded random
 * songs to a temp folder. Each test then waits in idleUntil, which pumps the main looper while
 * real threads run, until the library task's listener has set peerFinished and the controller's
 * sending or receiving flag has dropped. Received files are compared byte for byte, and where the
 * media provider is installed they are counted as scanned media rows.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlazo.paprika.transfer.BaseTask;
import com.lanlazo.paprika.transfer.KeyReceiveTask;
import com.lanlazo.paprika.transfer.SendTask;
import com.lanlazo.paprika.transfer.server.TransferApiServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The share screens against the loopback API server at the app's transfer_api_url. The controller
 * refuses to send and receive at once, so the other side of each transfer is the library's task.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareByKeyTest {
    private TransferApiServer server;
    private Application app;
    private File[] songs;
    private byte[][] contents;
    /**
     * Set by the library task's listener with |= and never cleared within a test, so a later state
     * report cannot undo a finish.
     */
    private boolean peerFinished;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new TransferApiServer(Uri.parse(app.getString(R.string.transfer_api_url)).getPort(), TransferApiServer.APP_API_KEY);
        server.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSettings.showDataWarning = false;
        // Cleared so that no controller state carries over from an earlier test.
        PiPowerShareController.instance = null;
        File music = Files.createTempDirectory("music").toFile();
        songs = new File[]{new File(music, "first.mp3"), new File(music, "second.mp3")};
        contents = new byte[][]{new byte[150_000], new byte[40_000]};
        for (int i = 0; i < 2; i++) {
            // Seeding with the index makes both contents repeatable and different from each other.
            // The sizes of 150000 and 40000 bytes give one larger file and one small one.
            new Random(i).nextBytes(contents[i]);
            Files.write(songs[i].toPath(), contents[i]);
        }
    }

    @After
    public void tearDown() {
        // Stops the server so the next test can bind the same port again.
        server.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Waits up to 60 s. Each round advances the main looper by 100 ms and sleeps 20 ms of real
        // time so the server and task threads can progress. It returns quietly on timeout and
        // leaves the following assertions to fail.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private void assertSongsReceived() throws Exception {
        // Received files land in this folder under external storage, with their original names.
        File downloads = new File(Environment.getExternalStorageDirectory(), "SendAnywhere");
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(contents[i], Files.readAllBytes(new File(downloads, songs[i].getName()).toPath()));
        }
    }

    @Test
    public void sharingTwoSongsShowsTheSendKeyThatBringsThem() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("audio/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(Uri.fromFile(songs[0]), Uri.fromFile(songs[1]))));
        SendAnywhereActivity activity = Robolectric.buildActivity(SendAnywhereActivity.class, share).setup().get();
        // The screen is ready once the key view exists, shows exactly six digits, and the expiry
        // text is filled in.
        idleUntil(() -> activity.findViewById(R.id.send_anywhere_sending_key) != null
                && String.valueOf(((TextView) activity.findViewById(R.id.send_anywhere_sending_key)).getText()).matches("[0-9]{6}")
                && ((TextView) activity.findViewById(R.id.send_anywhere_expiry_time)).getText().length() > 0);
        String key = String.valueOf(((TextView) activity.findViewById(R.id.send_anywhere_sending_key)).getText());
        assertTrue("key " + key, key.matches("[0-9]{6}"));

        // The shared message names the zone of the expiry time as it is now, in daylight saving.
        TimeZone zone = TimeZone.getTimeZone("Europe/Berlin");
        // Picks a zone that is now in daylight saving, trying a northern one first and a southern
        // one otherwise, so the share text must carry the daylight short name.
        if (!zone.inDaylightTime(new Date())) zone = TimeZone.getTimeZone("Australia/Sydney");
        TimeZone before = TimeZone.getDefault();
        // The default zone is process-wide, so it is changed only around the click and restored in
        // finally even if the click throws.
        TimeZone.setDefault(zone);
        try {
            activity.findViewById(R.id.send_anywhere_key_share).performClick();
        } finally {
            TimeZone.setDefault(before);
        }
        // The share button starts a chooser, and the message itself is the intent carried in the
        // chooser's EXTRA_INTENT.
        Intent message = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = message.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(key) && text.endsWith("(" + zone.getDisplayName(true, TimeZone.SHORT) + ")."));

        // The library's receive task, pointed at the same server, fetches by the displayed key and
        // sets peerFinished when it is done.
        KeyReceiveTask receive = new KeyReceiveTask(app, key);
        receive.setParameter(BaseTask.PARAMETER_BASE_URL, app.getString(R.string.transfer_api_url));
        receive.setListener((type, state, data) -> peerFinished |= type == BaseTask.FINISHED);
        receive.start();
        // Both conditions are needed, because the peer finishing does not by itself mean the
        // controller has cleared its sending flag.
        idleUntil(() -> peerFinished && !PiPowerShareController.instance.sending);
        assertSongsReceived();
    }

    @Test
    public void enteringTheKeyBringsBothSongsIntoTheDownloadFolder() throws Exception {
        // The media provider is installed so that scanning the received songs creates rows that
        // scannedReceivedSongs can count.
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        SendAnywhereActivity activity = Robolectric.buildActivity(SendAnywhereActivity.class).setup().get();
        // Here the library sends, and the screen receives by the key typed into its field.
        String key = startSending(songs[0], songs[1]);

        ((EditText) activity.findViewById(R.id.send_anywhere_key_field)).setText(key);
        activity.findViewById(R.id.enter_key_receive_button).performClick();
        idleUntil(() -> peerFinished && !PiPowerShareController.instance.receiving);
        assertSongsReceived();
        // The received songs are scanned into the media library.
        assertEquals(2, scannedReceivedSongs());
    }

    @Test
    public void openingTheLinkBringsOneSongIntoTheMediaLibrary() throws Exception {
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        BaseTask.setApiKey(TransferApiServer.APP_API_KEY);
        String key = startSending(songs[1]);

        // A view intent whose path ends with the key starts the receive without any typing.
        Robolectric.buildActivity(SendAnywhereActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/" + key))).setup();
        idleUntil(() -> peerFinished && !PiPowerShareController.instance.receiving);
        File downloads = new File(Environment.getExternalStorageDirectory(), "SendAnywhere");
        assertArrayEquals(contents[1], Files.readAllBytes(new File(downloads, songs[1].getName()).toPath()));
        // With one path its scan often completes while the connect loop is still walking the list.
        assertEquals(1, scannedReceivedSongs());
    }

    @Test
    public void scansThatCompleteWhileTheConnectLoopRunsStillScanEveryReceivedSong() {
        // Builds a controller by hand with two pending paths and a scanner connection that reports
        // each scan as complete inside scanFile. Every completion therefore arrives while
        // onMediaScannerConnected is still looping over the list.
        PiPowerShareController controller = new PiPowerShareController();
        controller.context = app;
        controller.pendingPaths.addAll(Arrays.asList(songs[0].getPath(), songs[1].getPath()));
        MediaScanClient client = new MediaScanClient(new ReceiveCallback(controller));
        ArrayList<String> scanned = new ArrayList<>();
        controller.scannerConnection = new MediaScannerConnection(app, client) {
            @Override
            public void scanFile(String path, String mimeType) {
                scanned.add(path);
                client.onScanCompleted(path, null);
            }
        };
        client.onMediaScannerConnected();
        assertEquals(Arrays.asList(songs[0].getPath(), songs[1].getPath()), scanned);
        // Both paths must be scanned in order and removed from pendingPaths, so completions
        // arriving during the loop skip none.
        assertTrue(controller.pendingPaths.isEmpty());
    }

    /** Sends the files by the library's task and returns its key. */
    private String startSending(File... files) throws InterruptedException {
        // A one-element array, because the listener lambda can only capture effectively final
        // locals.
        String[] key = new String[1];
        ArrayList<LocalFileInfo> infos = new ArrayList<>();
        for (File file : files) infos.add(new LocalFileInfo(file));
        SendTask send = new SendTask(app, infos);
        send.setParameter(BaseTask.PARAMETER_BASE_URL, app.getString(R.string.transfer_api_url));
        send.setListener((type, state, data) -> {
            // The listener delivers the key as its data when the state is 2571. Any FINISHED
            // report also sets peerFinished.
            if (state == 2571) key[0] = (String) data;
            peerFinished |= type == BaseTask.FINISHED;
        });
        send.start();
        idleUntil(() -> key[0] != null);
        assertTrue(key[0] != null);
        return key[0];
    }

    private int scannedReceivedSongs() throws InterruptedException {
        // Counts only after the controller has emptied pendingPaths, then matches the rows whose
        // DATA path contains the download folder.
        idleUntil(() -> PiPowerShareController.instance.pendingPaths.isEmpty());
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{"%/SendAnywhere/%"}, null)) {
            return c.getCount();
        }
    }
}
